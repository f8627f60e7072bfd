/*
 * Handles the reply to a chomeSign request: on success it reads that string field from the JSON
 * reply and stores it in the activity's pendingText.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class ChomeSignCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SignDetailActivity activity;
    ChomeSignCallback(SignDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        // The reply is parsed before success is checked, so a failed reply also goes through
        // JSON.parseObject.
        JSONObject jobj = JSON.parseObject(result);
        if (success) {
            activity.pendingText = jobj.getString("chomeSign");
        }
    }
}
