/*
 * Callback that ignores every outcome and response; the DatingLikeFragment passed to its
 * constructor is not kept.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class EmptyCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    EmptyCallback2(DatingLikeFragment fragment) {
    }

    @Override
    public void callback(boolean status, String response, HttpJsonAsyncOptions options) {
    }
};
