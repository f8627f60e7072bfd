/*
 * Shows the total from a successful reply in HtmlDocFragment's total text, using 0 when the reply
 * has no total key; a failed request leaves the text unchanged.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class TotalCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final HtmlDocFragment fragment;

    TotalCallback(HtmlDocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions requestParam) {
        if (isSuccess) {
            JSONObject json = JSON.parseObject(result);
            String total = json.getString("total");
            if (total != null) {
                fragment.totalText.setText(total);
            } else {
                fragment.totalText.setText("0");
            }
        }
    }
}
