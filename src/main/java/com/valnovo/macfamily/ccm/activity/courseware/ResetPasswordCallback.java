/*
 * Handles the server's reply to a password reset started from PasswordForgetFragment. The loading
 * dialog is closed first, whatever the outcome. When the request succeeds and "validSuccess" is
 * true, a confirmation dialog is shown, and its button returns the user number and the new
 * password to the calling activity as RESULT_OK and then finishes it. If "validSuccess" is false,
 * the server's "errorMessage" is shown in a failure dialog. A failed request only closes the
 * loading dialog.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.LoadingDialog;

class ResetPasswordCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final PasswordForgetFragment fragment;
    final LoadingDialog loadingDialog;
    /**
     * The password that was submitted is kept here, so it can be handed back to the caller once
     * the server accepts it.
     */
    final String newPassword;

    ResetPasswordCallback(PasswordForgetFragment fragment, LoadingDialog loadingDialog, String newPassword) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.newPassword = newPassword;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        loadingDialog.dismiss();
        if(success){
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject.getBooleanValue("validSuccess")) {
                new AlertDialog.Builder(fragment.getActivity())
                        .setTitle("提交成功")
                        .setMessage("密码重置成功，请使用新密码登录")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The result intent carries the user number and the new password
                                // under these two keys. The receiving activity must read them with
                                // exactly these strings.
                                Intent intent = new Intent();
                                intent.putExtra(
                                        "com.valnovo.macfamily.ccm.activity.PasswordForgetFragment.user_no", fragment.userNo);
                                intent.putExtra("com.valnovo.macfamily.ccm.activity.PasswordForgetFragment.user_pass", newPassword);
                                // The result is set before finish() so that it is delivered to the
                                // activity that started this one.
                                fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                                fragment.getActivity().finish();
                            }

                        }).create().show();
            } else {
                new AlertDialog.Builder(fragment.getActivity())
                        .setTitle("提交失败")
                        .setMessage(jsonObject.getString("errorMessage"))
                        .create().show();
            }
        }
    }
};
