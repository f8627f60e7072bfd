/*
 * Callback for a dating-member request on the main dating activity. On success it parses the reply
 * as JSON and reads its "datingMember" object; on failure it does nothing.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.GsonBuilder;

class DatingMemberCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingMemberMainActivity activity;

    DatingMemberCallback(DatingMemberMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean issuccess, String response, HttpJsonAsyncOptions options) {
        if (issuccess) {
            JSONObject result = JSON.parseObject(response);
            new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            JSONObject who = result.getJSONObject("datingMember");
        }

    }
}
