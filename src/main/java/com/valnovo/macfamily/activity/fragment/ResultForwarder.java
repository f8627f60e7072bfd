package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * On success the raw JSON is passed to parseUnreadMessages. On failure showNoticeTicker is called
 * with null.
 */
class ResultForwarder implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MainFragment host;

    ResultForwarder(MainFragment host) {
        this.host = host;
    }

    @Override
    public void callback(boolean result, String json, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (result) {
            host.parseUnreadMessages(json);
        } else {
        	host.showNoticeTicker(null);
        }
    }
}
