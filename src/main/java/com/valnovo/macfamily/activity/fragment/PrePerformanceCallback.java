/*
 * On a successful response, parses the JSON and stores its "prePerformance" string on the owning
 * MaritalInfoFragment; a failed request leaves that field as it was.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class PrePerformanceCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MaritalInfoFragment owner;

    PrePerformanceCallback(MaritalInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean jsonResult, String json,
            HttpJsonAsyncOptions options) {
        if (jsonResult) {
            JSONObject jsonResponse = JSON.parseObject(json);
            // fastjson's getString returns null when the key is absent, so a missing value clears
            // the field.
            owner.prePerformance = jsonResponse.getString("prePerformance");

        }

    }
}
