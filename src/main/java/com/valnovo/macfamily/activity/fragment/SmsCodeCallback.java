/*
 * Handles the reply to an SMS code request for BindPhoneFragment. On success it stores the
 * returned smsCode under the fragment's phone number through SmsCodeStore, shows a notice dialog
 * and starts the countdown with 100. On failure it restores the send button so another request can
 * be made.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.util.SmsCodeStore;

class SmsCodeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final BindPhoneFragment fragment;

    SmsCodeCallback(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String responseBody, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject response = JSON.parseObject(responseBody);
            // The code is read from the "smsCode" field and saved against phoneNo as that field
            // stands when the reply arrives.
            SmsCodeStore.saveCode(fragment.getActivity(), fragment.phoneNo, response.getString("smsCode"));

            CustomDialog.Builder builder = new CustomDialog.Builder(fragment.getActivity());
            builder.setTitle("提示")
                    .setMessage("验证码将发送至您手机，请尽快使用。").setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    // The dialog's only button just closes it.
                    dialog.dismiss();
                }
            })
                    .create().show();
            BindPhoneFragment.showCountdown(fragment, 100);
        } else {
            // The button text goes back to its initial label so the user can retry.
            fragment.smsButton.setEnabled(true);
            fragment.smsButton.setText("获取验证码");
        }
    }
}
