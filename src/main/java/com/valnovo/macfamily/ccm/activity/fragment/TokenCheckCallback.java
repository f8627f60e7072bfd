package com.valnovo.macfamily.ccm.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

/**
 * Opens the courseware index as logged in (type 1) when the stored token is still valid, and as a
 * guest (type 0) otherwise.
 */
class TokenCheckCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final FirstFragment fragment;

    TokenCheckCallback(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        boolean valid = false;
        if (success) {
            try {
                valid = JSON.parseObject(result).getBooleanValue("loginSuccess");
            } catch (Exception e) {
            }
        }
        fragment.startIndexActivity(valid ? 1 : 0);
    }
}
