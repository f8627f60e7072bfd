/*
 * Reply handler for saving a gesture password. Success shows a blue confirmation in the hint view,
 * clears the drawn line at once, reports RESULT_OK, finishes the activity and shows a toast.
 * Failure only shows a toast and keeps the screen open for another try.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * Handles the reply to saving a new gesture password: on success it reports RESULT_OK and closes
 * the screen.
 */
class SaveHandSecretCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final GesturePasswordRegisterFragment fragment;
    final String password;

    SaveHandSecretCallback(GesturePasswordRegisterFragment fragment, String password) {
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            fragment.hintView.setText(Html.fromHtml("<font color=\"blue\">手势密码设置成功</font>"));
            fragment.gestureView.clearDrawLine(0);
            fragment.getActivity().setResult(Activity.RESULT_OK, new Intent());
            fragment.getActivity().finish();
            // The toast follows finish(), which only schedules the close, so the activity still
            // serves as its context here.
            Toast.makeText(fragment.getActivity(), "保存成功！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), "保存失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
