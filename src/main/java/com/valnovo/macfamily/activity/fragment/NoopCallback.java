/*
 * HTTP JSON callback for the HTML document fragment whose callback ignores the success flag,
 * result and options.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class NoopCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    NoopCallback(HtmlDocFragment owner) {
    }

    @Override
    public void callback(final boolean success, final String result, HttpJsonAsyncOptions options) {

    }
}
