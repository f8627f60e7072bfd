/*
 * Handles the lavDetailList reply for SalaryDetailFragment. Gson maps the reserialized array into
 * LavDetail beans stored on the fragment. Their hour strings are summed into one total for the
 * header, and then the lav adapter is attached to the detail list. A failed request, or a missing
 * or empty array, leaves the fragment as it was.
 */
package com.valnovo.macfamily.salary.detail;

import android.view.View;

import com.valnovo.macfamily.util.NumberUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LavDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class LavDetailCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SalaryDetailFragment fragment;

    LavDetailCallback(SalaryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean isOk, String json, HttpJsonAsyncOptions httpJsonOptions) {
        if (isOk) {
            JSONObject jsonObject = JSON.parseObject(json);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray jsonArray = jsonObject.getJSONArray("lavDetailList");
            if (jsonArray != null && jsonArray.size() > 0) {
                String jsonStr = jsonArray.toJSONString();
                fragment.lavList = gson.fromJson(jsonStr, new TypeToken<List<LavDetail>>() {
                }.getType());
                float totalAmount = 0;
                fragment.totalMoneyLayout.setVisibility(View.VISIBLE);
                // Each non-null row's lavHour string is parsed as a float and added. Rows "1.5"
                // and "2.25" give 3.75, which goes through NumberUtil.round with 3 and gets the 小时
                // suffix. A null or non-numeric string makes parseFloat throw, so the adapter is
                // never set.
                for (int i = 0; i < fragment.lavList.size(); i++) {
                    if (fragment.lavList.get(i) != null) {
                        totalAmount = totalAmount + Float.parseFloat(fragment.lavList.get(i).getLavHour());
                    }
                }
                fragment.totalAmountView.setText(NumberUtil.round(Float.valueOf(totalAmount), 3) + "小时");
                fragment.detailListView.setAdapter(fragment.lavAdapter);
            }
        }
    }
}
