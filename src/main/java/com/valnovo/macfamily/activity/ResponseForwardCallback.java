/*
 * Passes a successful response body unchanged to MainActivity.saveAdvertList; a failed request is
 * dropped with no message or retry.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class ResponseForwardCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MainActivity activity;

    ResponseForwardCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (success) {
            this.activity.saveAdvertList(result);
        }
    }
}
