/*
 * Handles the reply of GestureValidPasswordFragment's hand-secret query. It stores the whole
 * UserHandSecret on the fragment and copies its hand password into expectedPassword.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.UserHandSecret;

/**
 * Takes the stored gesture password from the hand-secret reply as the value a drawn gesture must
 * match.
 */
class TokenQueryCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final GestureValidPasswordFragment fragment;

    TokenQueryCallback(GestureValidPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject json = JSON.parseObject(result);
            // The nested object is turned back into text and parsed into UserHandSecret, so its
            // fields map by name.
            fragment.userHandSecret = JSON.parseObject(JSON.toJSONString(json.getJSONObject("userHandSecret")), UserHandSecret.class);
            // expectedPassword is overwritten only when a secret came back; otherwise any earlier
            // value stays.
            if (fragment.userHandSecret != null) {
                fragment.expectedPassword = fragment.userHandSecret.getHandPwd();
            }
        }
    }
}
