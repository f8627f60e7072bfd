/*
 * Handles the order-count response for PromoterStatisticFragment. On success it parses the
 * orderCount object with Gson and writes its total order number and total benefit, as text, into
 * the owner's last-month views.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.OrderCount;
import com.google.gson.Gson;
import text.JsonHelper;

class OrderCountCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final PromoterStatisticFragment owner;

	@Override
	public void callback(boolean success, String resultStr, HttpJsonAsyncOptions options) {
		if (success) {
			JSONObject result = JSON.parseObject(resultStr);
			Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
			JSONObject orderCountObj = result.getJSONObject("orderCount");
			// A missing orderCount, like a failed request, leaves both views showing whatever they
			// held before.
			if (orderCountObj != null) {
				OrderCount orderCount = gson.fromJson(orderCountObj.toJSONString(), OrderCount.class);
				owner.lastMonthNumView.setText(orderCount.getTotalOrderNum().toString());
				owner.lastMonthValueView.setText(orderCount.getTotalBenefit().toString());
			}
		}
	}

	OrderCountCallback2(PromoterStatisticFragment fragment) {
		super();
		owner = fragment;
	}
}
