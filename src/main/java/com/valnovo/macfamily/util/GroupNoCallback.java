/*
 * Takes a request's JSON reply, passes its groupNo to the CertsCallback listener and closes the
 * dialog, or shows a toast on failure.
 */
package com.valnovo.macfamily.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

final class GroupNoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CertsCallback listener;
    final AlertDialog dialog;
    final Context context;

    GroupNoCallback(CertsCallback certsCallback, AlertDialog alertDialog, Context context) {
        this.listener = certsCallback;
        this.dialog = alertDialog;
        this.context = context;
    }

    @Override
    public void callback(boolean success, String message, HttpJsonAsyncOptions options) {
        if (success) {
            // A success without a groupNo still dismisses the dialog but never notifies the
            // listener; on failure the dialog stays open.
            String groupNo = JSON.parseObject(message).getString("groupNo");
            if (groupNo != null) {
                this.listener.onSelected(groupNo);
            }
            this.dialog.dismiss();
            return;
        }
        Toast.makeText(this.context, "证件库图片上传失败！", Toast.LENGTH_SHORT).show();
    }
}
