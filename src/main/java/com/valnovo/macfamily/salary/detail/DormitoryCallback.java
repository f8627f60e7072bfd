/*
 * Handles the dormitory reply for SalaryDetailFragment. The dormitorieList array is reserialized
 * from the fastjson envelope, mapped by Gson into Dormitory beans, and stored on the fragment
 * before the dormitory adapter is attached. Nothing changes when the request fails or the array is
 * missing or empty.
 */
package com.valnovo.macfamily.salary.detail;

import android.view.View;

import com.valnovo.macfamily.util.NumberUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Dormitory;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class DormitoryCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SalaryDetailFragment fragment;

    DormitoryCallback(SalaryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean isOk, String json, HttpJsonAsyncOptions httpJsonOptions) {
        if (isOk) {
            JSONObject jsonObject = JSON.parseObject(json);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray jsonArray = jsonObject.getJSONArray("dormitorieList");
            if (jsonArray != null && jsonArray.size() > 0) {
                String jsonStr = jsonArray.toJSONString();
                fragment.dormitoryList = gson.fromJson(jsonStr, new TypeToken<List<Dormitory>>() {
                }.getType());
                fragment.totalMoneyLayout.setVisibility(View.VISIBLE);
                // The total comes from the first row's total price alone, not a sum over rows. It
                // is passed to NumberUtil.round with 2 and given the 元 suffix.
                fragment.totalAmountView.setText(NumberUtil.round(fragment.dormitoryList.get(0).getTotalPrice(), 2) + "元");
                fragment.detailListView.setAdapter(fragment.dormitoryAdapter);
            }
        }
    }
}
