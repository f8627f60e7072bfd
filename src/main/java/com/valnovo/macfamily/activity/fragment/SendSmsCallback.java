/*
 * Handles the response to a request for an SMS code in the registration fragment. On success it
 * stores the returned smsCode against the fragment's phoneNo, shows a notice dialog with one
 * button and starts the fragment's countdown with 100. On failure it enables the SMS button again
 * and restores its label, so the user can ask again.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.util.SmsCodeStore;

class SendSmsCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final UserRegisterFragment fragment;

    SendSmsCallback(UserRegisterFragment userRegisterFragment) {
        this.fragment = userRegisterFragment;
    }

    @Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions asyncOptions) {
        if (success) {
            JSONObject object = JSON.parseObject(response);
            SmsCodeStore.saveCode(fragment.getActivity(), fragment.phoneNo, object.getString("smsCode"));

            new CustomDialog.Builder(fragment.getActivity()).setTitle("提示").setMessage("验证码将发送至您手机，请尽快使用。").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).create().show();

            fragment.startCountdown(100);
        } else {
            fragment.smsButton.setEnabled(true);
            fragment.smsButton.setText("获取验证码");
        }

    }
}
