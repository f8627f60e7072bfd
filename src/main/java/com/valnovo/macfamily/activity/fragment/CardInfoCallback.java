/*
 * Handles the reply to a business-card lookup for PersonQrCodeFragment. On success the reply's
 * "message" string is handed to the fragment's qrHandler inside a Message. On failure a dialog
 * reports the error, and its only button closes the hosting activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.view.CustomDialog;

class CardInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    PersonQrCodeFragment fragment;

    CardInfoCallback(PersonQrCodeFragment f) {
        this.fragment = f;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject res = JSON.parseObject(result);
            String msg = res.getString("message");
            // A plain Message with only obj set, so what stays 0; the receiving handler has to
            // read the text from obj.
            Message m = new Message();
            m.obj = msg;
            fragment.qrHandler.sendMessage(m);
        } else {
            System.out.println(".....访问失败");
            // setCancelOnOut(false) makes the button the only way to close this dialog, and that
            // button also finishes the activity.
            new CustomDialog.Builder(fragment.getActivity())
                    .setTitle("温馨提示")
                    .setMessage("名片信息查询失败")
                    .setCancelOnOut(false)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            fragment.getActivity().finish();
                        }
                    })
                    .create().show();
        }

    }
}
