/*
 * Handles the reply that says whether the women's party detail needs signing. On success, it
 * copies the reply's "needSign" value into the fragment's submitted field. On failure, the field
 * is left as it was.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class WomenPartyNeedSignCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WomenPartyDetailFragment fragment;

    WomenPartyNeedSignCallback(WomenPartyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject jsonObject = JSON.parseObject(result);
            fragment.submitted = jsonObject.getBoolean("needSign");
        }
    }
}
