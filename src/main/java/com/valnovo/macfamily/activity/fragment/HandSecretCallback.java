/*
 * Loads the user's gesture-lock record and keeps its stored pattern password on the
 * GestureValidFragment. That password becomes the expected value for the check.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.UserHandSecret;

class HandSecretCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback
{
    final GestureValidFragment fragment;

    HandSecretCallback(GestureValidFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options)
    {
        if (success) {
            JSONObject response = JSON.parseObject(result);
            // Round-trips the JSON object through a string to bind it to UserHandSecret with
            // fastjson.
            this.fragment.handSecret = JSON.parseObject(JSON.toJSONString(response.getJSONObject("userHandSecret")), UserHandSecret.class);
            // expectedPassword is changed only when a record was bound; otherwise it keeps its
            // earlier value.
            if (this.fragment.handSecret != null)
                this.fragment.expectedPassword = this.fragment.handSecret.getHandPwd();
        }
    }
}
