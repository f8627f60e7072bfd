/*
 * HTTP callback that ignores every result. Its constructor takes the dating fragment but keeps no
 * reference to it.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class NoOpCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    NoOpCallback(DatingMineFragment owner) {
    }

    @Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        // no-op
    }
}
