/*
 * Handles the reply of a collection verification request for PersonInfoVerifyFragment. The result
 * is posted to a Handler and read in order: transport success, then the response's Success flag,
 * then Data.isVerified. Only the last case opens CollectionSuccessActivity, passing the user id
 * and the phone given at construction. Every outcome ends in a two-second toast carrying the
 * matching message.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.face.example.CollectionSuccessActivity;
import text.JsonHelper;

class CollectionVerifyCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
        final PersonInfoVerifyFragment fragment;
        final String phone;
        CollectionVerifyCallback(PersonInfoVerifyFragment fragment,String phone){
            this.fragment=fragment;
            this.phone=phone;
        }
        @Override
        public void callback(final boolean success, final String body, HttpJsonAsyncOptions options) {

            // A no-argument Handler binds to the calling thread's Looper, so this callback must
            // arrive on a thread that has one; the toasts and startActivity run in a later message
            // on that thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        JSONObject msg= JsonHelper.parseJsonObject(body,"eObjects");
                        Boolean b=msg.getBoolean("Success");
                        String message=msg.getString("Message");
                        if(b) {
                            JSONObject data=msg.getJSONObject("Data");
                            String userId=data.getString("userID");
                            String s=data.getString("errMsg");
                            Boolean v=data.getBoolean("isVerified");
                            if(v) {
                                Intent intent = new Intent(fragment.getActivity(), CollectionSuccessActivity.class);
                                intent.putExtra("userId", userId);
                                intent.putExtra("phone", phone);
                                fragment.startActivity(intent);
                                // Even on verification success, errMsg is still shown as a toast
                                // after the activity starts.
                                fragment.showToast(data.getString("errMsg"),2000);
                            }
                            else{
                                fragment.showToast(s,2000);
                            }
                        }else{
                            // The server reported failure, so its Message is shown.
                            fragment.showToast(message,2000);
                        }
                    } else {
                        // For a failed request the body itself becomes the toast text.
                        fragment.showToast(body,2000);
                    }
                }
            });
        }

    }
