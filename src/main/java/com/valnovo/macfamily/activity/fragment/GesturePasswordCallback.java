/*
 * Reports the result of saving a new gesture password for GestureFragment. On success it shows a
 * blue confirmation on the message view and clears the drawn line. It then returns RESULT_OK with
 * an empty intent, finishes the activity and shows a toast. On failure it only shows a toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class GesturePasswordCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final GestureFragment owner;

    final String password;

    GesturePasswordCallback(GestureFragment owner, final String password) {
        this.owner = owner;
        this.password = password;

    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            owner.messageView.setText(Html.fromHtml("<font color=\"blue\">手势密码设置成功</font>"));
            owner.gestureView.clearDrawLine(0l);
            Intent intent = new Intent();
            // The result is set before finish so that the calling activity receives RESULT_OK.
            owner.getActivity().setResult(Activity.RESULT_OK, intent);
            owner.getActivity().finish();
            Toast.makeText(owner.getActivity(), "保存成功！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.getActivity(), "保存失败！", Toast.LENGTH_SHORT).show();
        }
    }

}
