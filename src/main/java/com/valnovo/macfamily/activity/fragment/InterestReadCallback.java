/*
 * A no-op callback: the constructor ignores the fragment, and callback does nothing with the
 * reply, whether it succeeded or not.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * Reply of marking a like read; the member screen opens without waiting for it, so it is not used.
 */
class InterestReadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    InterestReadCallback(DatingMsgLikeFragment fragment) {
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
    }
}
