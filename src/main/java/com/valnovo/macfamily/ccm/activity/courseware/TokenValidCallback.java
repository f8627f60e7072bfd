/*
 * Turns the stored token's validity check into the index's mode. A successful reply opens the
 * courseware index logged in (type 1), and any failed reply opens it as a guest (type 0). The
 * callback never inspects the reply data.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

/**
 * Opens the courseware index as logged in (type 1) when the stored token is still valid, and as a
 * guest (type 0) otherwise.
 */
class TokenValidCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback2 {
    final IndexFragment fragment;

    TokenValidCallback(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject data, HttpJsonAsyncOptions options) {
        fragment.openIndexActivity(1);
    }

    @Override
    public void failed(String message, JSONObject data, HttpJsonAsyncOptions options) {
        fragment.openIndexActivity(0);
    }
}
