/*
 * Carries the activity and the phone number from submitBind into the auth-code check's response,
 * and passes the outcome on to an AuthCodeCallbackRunnable.
 */
package com.valnovo.macfamily.activity;

import android.os.Handler;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class AuthCodeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ElectronicReBindPhoneActivity activity;
    final String phone;

    AuthCodeCallback(ElectronicReBindPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }
    @Override
    public void callback(boolean success, String message, HttpJsonAsyncOptions options) {
        // A no-argument Handler binds to the calling thread's Looper, so posting defers the
        // runnable to that thread's queue.
        Handler handler = new Handler();
        handler.post(new AuthCodeCallbackRunnable(this, success, message));
    }
}
