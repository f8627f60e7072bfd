/*
 * Handles the reply to the phone-rebind request for ElectronicReBindPhoneActivity. It either
 * stores the returned PreCode and UserID on the activity or shows a two-second error toast.
 */
package com.valnovo.macfamily.activity;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class ElectronicReBindPhoneCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ElectronicReBindPhoneActivity activity;
    ElectronicReBindPhoneCallback(ElectronicReBindPhoneActivity activity){
        this.activity=activity;
    }

    @Override
    public void callback(final  boolean success, final String backInfo,
                         HttpJsonAsyncOptions httpJsonAsyncOptions) {
        // new Handler() binds to the Looper of the thread that runs callback, so the parsing and
        // activity updates run as a later message on that thread rather than inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    JSONObject resData = JSONObject.parseObject(backInfo).getJSONObject("eObjects");
                    Boolean succeeded = resData.getBoolean("Success");
                    String message = resData.getString("Message");
                    // The server's own Success flag picks the branch. Its Message is shown only
                    // when that flag is false, while a transport failure shows backInfo instead.
                    if(succeeded){
                        resData = resData.getJSONObject("Data");
                        ElectronicReBindPhoneCallback.this.activity.authCodePrefix = resData.getString("PreCode");
                        ElectronicReBindPhoneCallback.this.activity.userId = resData.getString("UserID");
                        resData.getString("Msg");
                    }else{
                       ElectronicReBindPhoneCallback.this.activity.showToast(message,2000);
                    }
                }else{
                    ElectronicReBindPhoneCallback.this.activity.showToast(backInfo,2000);
                }
            }
        });
    }
}
