/*
 * Handles the server reply after an electronic contract is sent. All work is posted to a Handler,
 * so it runs on the looper of the thread that delivered the callback. When the parsed "Success"
 * flag is true, it opens the success screen with the document id and the signature image.
 * Otherwise it passes the server message, or the raw failure text, to the fragment's message
 * display.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.ElectronicSendSuccessActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import text.JsonHelper;

class ElectronicSendCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final ElectronicContractFragment owner;

    ElectronicSendCallback(ElectronicContractFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(final boolean success, final String result, HttpJsonAsyncOptions options) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    // Reads "Success" and "Message" from the object JsonHelper returns for the
                    // "eObjects" key.
                    JSONObject jsonObject = JsonHelper.parseJsonObject(result, "eObjects");
                    Boolean aBoolean = jsonObject.getBoolean("Success");
                    String message = jsonObject.getString("Message");
                    if (aBoolean) {
                        Intent intent = new Intent(owner.getActivity(), ElectronicSendSuccessActivity.class);
                        // The document id is taken from the host activity's launch intent under
                        // "contractId", not from the reply.
                        intent.putExtra("DocId", owner.getActivity().getIntent().getStringExtra("contractId"));
                        // Passes the signature data the fragment holds in signFile to the success
                        // screen as "base64Img".
                        intent.putExtra("base64Img", owner.signFile);
                        owner.startActivity(intent);
                    } else {
                        ElectronicContractFragment.showMessage(owner, message);
                    }
                } else {
                    ElectronicContractFragment.showMessage(owner, result);
                }
            }
        });
    }
}
