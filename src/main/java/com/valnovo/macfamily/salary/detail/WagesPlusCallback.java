/*
 * Handles the wagesPluses reply for SalaryDetailFragment. Gson maps the reserialized array into
 * WagesPlus beans held on the fragment. Their plus amounts are totalled into the header in 元, and
 * the wages adapter is attached to the detail list. A failed request, or a missing or empty array,
 * changes nothing.
 */
package com.valnovo.macfamily.salary.detail;

import android.view.View;

import com.valnovo.macfamily.util.NumberUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.WagesPlus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class WagesPlusCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SalaryDetailFragment fragment;

    WagesPlusCallback(SalaryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean isOk, String json, HttpJsonAsyncOptions httpJsonOptions) {
        if (isOk) {
            JSONObject jsonObject = JSON.parseObject(json);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray jsonArray = jsonObject.getJSONArray("wagesPluses");
            if (jsonArray != null && jsonArray.size() > 0) {
                String jsonStr = jsonArray.toJSONString();
                fragment.wagesList = gson.fromJson(jsonStr, new TypeToken<List<WagesPlus>>() {
                }.getType());
                float totalAmount = 0;
                fragment.totalMoneyLayout.setVisibility(View.VISIBLE);
                // Null rows are skipped, so amounts of 12.5 and 30 sum to 42.5. That sum goes
                // through NumberUtil.round with 3 and is shown with 元. The adapter is attached
                // only after the total text is set.
                for (int i = 0; i < fragment.wagesList.size(); i++) {
                    if (fragment.wagesList.get(i) != null) {
                        totalAmount = totalAmount + fragment.wagesList.get(i).getPlusAmount();
                    }
                }
                fragment.totalAmountView.setText(NumberUtil.round(Float.valueOf(totalAmount), 3) + "元");
                fragment.detailListView.setAdapter(fragment.wagesAdapter);
            }
        }
    }
}
