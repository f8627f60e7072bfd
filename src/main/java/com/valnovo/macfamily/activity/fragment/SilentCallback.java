/*
 * Callback that ignores both the outcome and the response; the MessageAdapter passed to its
 * constructor is not kept.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class SilentCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    SilentCallback(LeaveMessageFragment2.MessageAdapter adapter) {}

    @Override
    public void callback(boolean status, String response, HttpJsonAsyncOptions options) {
    }
}
