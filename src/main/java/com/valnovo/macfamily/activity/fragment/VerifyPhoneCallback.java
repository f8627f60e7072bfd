/*
 * Handles the reply of the real-name check in ElectronicInputInformationFragment. It carries the
 * phone the user entered. Once the reply reports Success, it passes that phone to
 * ElectronicContractActivity under the extra TEL and closes the input screen.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.ElectronicContractActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import text.JsonHelper;

/**
 * VerifyPerson reply of the real-name form: when the check passes the contract list opens with
 * the verified phone, otherwise the server's message is shown.
 */
class VerifyPhoneCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ElectronicInputInformationFragment fragment;
    final String phone;

    VerifyPhoneCallback(ElectronicInputInformationFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void callback(final boolean success, final String result, HttpJsonAsyncOptions options) {
        // The work is posted to a Handler on the calling thread's looper, so it runs after this
        // callback returns; new Handler() needs that thread to have a looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!success) {
                    // On failure the raw result text is what the toast shows.
                    fragment.showToast(result, 2000);
                    return;
                }
                JSONObject reply = JsonHelper.parseJsonObject(result, "eObjects");
                // Boolean.TRUE.equals treats a missing or null Success as a failed check instead
                // of throwing.
                if (Boolean.TRUE.equals(reply.getBoolean("Success"))) {
                    Intent intent = new Intent(fragment.getActivity(), ElectronicContractActivity.class);
                    intent.putExtra("TEL", phone);
                    fragment.startActivity(intent);
                    fragment.getActivity().finish();
                } else {
                    fragment.showToast(reply.getString("Message"), 2000);
                }
            }
        });
    }
}
