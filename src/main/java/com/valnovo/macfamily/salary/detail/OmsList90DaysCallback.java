/*
 * Handles the omsList90DayList reply for SalaryDetailFragment. Gson maps the reserialized array
 * into OmsList90Days beans kept on the fragment. Their wkTimeNum2 values are totalled into the
 * header, and the oms adapter is attached. Nothing changes when the request fails or the array is
 * missing or empty.
 */
package com.valnovo.macfamily.salary.detail;

import android.view.View;

import com.valnovo.macfamily.util.NumberUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.OmsList90Days;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class OmsList90DaysCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SalaryDetailFragment fragment;

    OmsList90DaysCallback(SalaryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean isOk, String json, HttpJsonAsyncOptions httpJsonOptions) {
        if (isOk) {
            JSONObject jsonObject = JSON.parseObject(json);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray jsonArray = jsonObject.getJSONArray("omsList90DayList");
            if (jsonArray != null && jsonArray.size() > 0) {
                String jsonStr = jsonArray.toJSONString();
                fragment.omsList = gson.fromJson(jsonStr, new TypeToken<List<OmsList90Days>>() {
                }.getType());
                float totalAmount = 0;
                fragment.totalMoneyLayout.setVisibility(View.VISIBLE);
                // Null rows are skipped and the rest are summed as a float, so rows of 8 and 7.5
                // give 15.5. That sum passes through NumberUtil.round with 2 and is shown with the
                // H suffix. The totals layout is already visible before this loop runs.
                for (int i = 0; i < fragment.omsList.size(); i++) {
                    if (fragment.omsList.get(i) != null) {
                        totalAmount = totalAmount + fragment.omsList.get(i).getWkTimeNum2();
                    }
                }
                fragment.totalAmountView.setText(NumberUtil.round(Float.valueOf(totalAmount), 2) + "H");
                fragment.detailListView.setAdapter(fragment.omsAdapter);
            }
        }
    }
}
