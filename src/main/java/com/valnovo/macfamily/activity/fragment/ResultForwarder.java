package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * On success the raw JSON is passed to showBanner. On failure showNoticeTicker is called with
 * null.
 */
class ResultForwarder implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MainFragment host;

    ResultForwarder(MainFragment host) {
        this.host = host;
    }

    @Override
    public void callback(boolean result, String json, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (result) {
            host.showBanner(json);
        } else {
        	host.showNoticeTicker(null);
        }
    }
}
