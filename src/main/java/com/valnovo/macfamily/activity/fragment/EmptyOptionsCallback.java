/*
 * Request callback that discards every outcome; the fragment passed to its constructor is not
 * stored.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class EmptyOptionsCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    EmptyOptionsCallback(DatingMemberFragment fragment) {
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
    }
}
