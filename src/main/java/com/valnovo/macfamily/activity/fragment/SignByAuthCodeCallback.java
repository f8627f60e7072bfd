/*
 * Reply handler for signing a contract with an auth code. It posts to a new Handler and reads the
 * "eObjects" part of the reply through JsonHelper. When its Success flag is true, it opens
 * ElectronicSendSuccessActivity with the contract id from the host's intent and the fragment's
 * signNameFile as base64Img. In every other case a toast shows a message.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.ElectronicSendSuccessActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import text.JsonHelper;

/**
 * Reply to HWSignByAuthCode from the contract detail: on Success the send-success screen opens
 * with the contract id and signature, otherwise the server's message is shown.
 */
class SignByAuthCodeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final ElectronicContractDetailFragment owner;

    SignByAuthCodeCallback(ElectronicContractDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(final boolean success, final String result, HttpJsonAsyncOptions options) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The toast text starts as the raw reply, which is what a failed request shows. A
                // successful reply whose Success is false shows its "Message" instead.
                String message = result;
                if (success) {
                    JSONObject jsonObject = JsonHelper.parseJsonObject(result, "eObjects");
                    if (jsonObject.getBoolean("Success")) {
                        Intent intent = new Intent(owner.getActivity(), ElectronicSendSuccessActivity.class);
                        intent.putExtra("DocId", owner.getActivity().getIntent().getStringExtra("contractId"));
                        intent.putExtra("base64Img", owner.signNameFile);
                        owner.startActivity(intent);
                        // Returning here skips the toast, so a successful signing shows no message
                        // on this screen.
                        return;
                    }
                    message = jsonObject.getString("Message");
                }
                // The toast is created with empty text and filled by setText, so a failed call
                // with reply text R shows exactly R.
                Toast toast = Toast.makeText(owner.context, "", Toast.LENGTH_SHORT);
                toast.setText(message);
                toast.show();
            }
        });
    }
}
