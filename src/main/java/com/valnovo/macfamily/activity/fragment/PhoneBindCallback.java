/*
 * Handles the phone-binding check for the electronic contract fragment, running its work on the
 * fragment's handler. On success it reads the objects node and stores simpleName and TEL on the
 * fragment. If needResetPhone is Y, it shows a mismatch toast and schedules RebindPhoneRunnable
 * after 2 seconds. Otherwise, isVerify Y opens the authorization chooser and finishes the host,
 * and a false res shows the server message.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.ElectronicAuthChooseActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import outline.helper.common.util.Outlines;

class PhoneBindCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ElectronicContractFragment2 owner;

    PhoneBindCallback(ElectronicContractFragment2 electronicContractFragment2) {
        this.owner = electronicContractFragment2;
    }

    @Override
    public void callback(final boolean success, final String response, HttpJsonAsyncOptions options) {
        this.owner.handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    JSONObject objects = Outlines.parseJsonObject(response, "objects");
                    String isVerify = objects.getString("isVerify");
                    String needResetPhone = objects.getString("needResetPhone");
                    String message = objects.getString("mes");
                    // The response must carry res, since the check below unboxes it to a boolean.
                    Boolean result = objects.getBoolean("res");
                    PhoneBindCallback.this.owner.simpleName = objects.getString("simpleName");
                    PhoneBindCallback.this.owner.phone = objects.getString("TEL");
                    ElectronicContractFragment2 fragment;
                    Toast toast;
                    Handler handler;
                    String simpleName;
                    Intent intent;
                    if (needResetPhone != null && needResetPhone.equals("Y")) {
                        fragment = PhoneBindCallback.this.owner;
                        simpleName = fragment.simpleName;
                        toast = Toast.makeText(fragment.appContext, "", Toast.LENGTH_SHORT);
                        // Toast text: the bound phone number does not match, please bind again.
                        toast.setText("绑定手机号不符，请重新绑定");
                        toast.show();
                        handler = fragment.handler;
                        // simpleName was stored from this same response just above, so the rebind
                        // runnable gets the new value.
                        handler.postDelayed(new RebindPhoneRunnable(fragment, simpleName), 2000L);
                    } else {
                        if (isVerify != null && isVerify.equals("Y")) {
                            intent = new Intent(PhoneBindCallback.this.owner.appContext, ElectronicAuthChooseActivity.class);
                            // The chooser starts in a new task placed over the home screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                            intent.putExtra("simpleName", PhoneBindCallback.this.owner.simpleName);
                            PhoneBindCallback.this.owner.startActivity(intent);
                            PhoneBindCallback.this.owner.getActivity().finish();
                        }

                        // isVerify Y and a false res can both hold, so the message toast may
                        // appear while the host is finishing.
                        if (!result) {
                            fragment = PhoneBindCallback.this.owner;
                            toast = Toast.makeText(fragment.appContext, "", Toast.LENGTH_SHORT);
                            toast.setText(message);
                            toast.show();
                        }
                    }
                }

            }
        });
    }
}
