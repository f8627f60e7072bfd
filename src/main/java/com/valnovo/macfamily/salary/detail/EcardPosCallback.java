/*
 * Handles the card-spending reply for SalaryDetailFragment. The days array becomes a list of
 * EcardPosXfdataByDay beans on the fragment. The top-level cardPosCostFact value is shown in a
 * footer row under the detail list. A fresh PosXfAdapter, an inner class of the fragment, is built
 * over that list instead of a prepared adapter field.
 */
package com.valnovo.macfamily.salary.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valnovo.macfamily.util.NumberUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.EcardPosXfdataByDay;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class EcardPosCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SalaryDetailFragment fragment;

    EcardPosCallback(SalaryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean isOk, String json, HttpJsonAsyncOptions httpJsonOptions) {
        if (isOk) {
            JSONObject jsonObject = JSON.parseObject(json);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray jsonArray = jsonObject.getJSONArray("days");
            // This read happens before the array check, so the Float is fetched and unboxed even
            // when the days array is empty.
            float totalCost = jsonObject.getFloat("cardPosCostFact");
            if (jsonArray != null && jsonArray.size() > 0) {
                String jsonStr = jsonArray.toJSONString();
                fragment.ecardPosList = gson.fromJson(jsonStr, new TypeToken<List<EcardPosXfdataByDay>>() {
                }.getType());
                View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.salary_detail_foot_layout, null);
                TextView footView = view.findViewById(R.id.salary_foot_txt);
                footView.setText(JsonHelper.newBuilder("总计：").append(NumberUtil.round(Float.valueOf(totalCost), 2)).append("元").toString());
                // The footer is added before setAdapter because older ListView versions reject
                // addFooterView once an adapter is set. The view was inflated with a null parent,
                // so it takes no layout params from the list.
                fragment.detailListView.addFooterView(view);
                fragment.detailListView.setAdapter(fragment.new PosXfAdapter(fragment.getActivity(), fragment.ecardPosList));

            }
        }
    }
}
