/*
 * Fills the promoter statistics screen with the total order count and total benefit taken from a
 * server reply. The orderCount object is serialized again by fastjson and read into OrderCount by
 * a Gson that parses dates as yyyy-MM-dd'T'HH:mm:ss. The two totals are written straight into the
 * fragment's views.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.OrderCount;
import com.google.gson.Gson;

import text.JsonHelper;

class OrderCountCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final PromoterStatisticFragment fragment;

    OrderCountCallback(PromoterStatisticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject resultParse = JSON.parseObject(result);
            Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            JSON orderCount = resultParse.getJSONObject("orderCount");
            // A reply without orderCount, or a failed request, leaves both views unchanged;
            // toString is called on both totals, so each must be present.
            if (orderCount != null) {
                OrderCount orderCount1 = gson.fromJson(orderCount.toJSONString(), OrderCount.class);

                fragment.allNumView.setText(orderCount1.getTotalOrderNum().toString());
                fragment.allValueView.setText(orderCount1.getTotalBenefit().toString());
            }
        }
    }
}
