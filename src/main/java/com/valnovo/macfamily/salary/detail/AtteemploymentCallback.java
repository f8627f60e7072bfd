/*
 * Handles the reply to an attendance request for SalaryDetailFragment. fastjson reads the
 * envelope, the atteemploymentList array is reserialized, and Gson turns it into Atteemployment
 * beans stored in the fragment's list field. The fragment's condition decides which per-row value
 * is totalled and which unit is shown. After that, the card adapter is attached to the detail
 * list. A failed request, or a missing or empty array, leaves the fragment untouched.
 */
package com.valnovo.macfamily.salary.detail;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Atteemployment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class AtteemploymentCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SalaryDetailFragment fragment;

    AtteemploymentCallback(SalaryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean isOk, String json, HttpJsonAsyncOptions httpJsonOptions) {
        if (isOk) {
            JSONObject jsonObject = JSON.parseObject(json);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray jsonArray = jsonObject.getJSONArray("atteemploymentList");
            if (jsonArray != null && jsonArray.size() > 0) {
                String jsonStr = jsonArray.toJSONString();
                fragment.attendanceList = gson.fromJson(jsonStr, new TypeToken<List<Atteemployment>>() {
                }.getType());
                fragment.totalMoneyLayout.setVisibility(View.VISIBLE);
                int totalMinute = 0;
                // For Q, each non-null row's sumQq string is parsed as an int and summed, and the
                // sum is multiplied by 60. Rows "2" and "3" give 5, which displays as "300分钟". A
                // null or non-numeric value makes Integer.parseInt throw, so the adapter below is
                // never set.
                if ("Q".equals(fragment.condition )) {
                    for (int i = 0; i < fragment.attendanceList.size(); i++) {
                        if (fragment.attendanceList.get(i) != null) {
                            totalMinute = totalMinute + Integer.parseInt(fragment.attendanceList.get(i).getSumQq());
                        }
                    }
                    fragment.totalAmountView.setText(60 * totalMinute + "分钟");
                } else if("TS".equals(fragment.condition )){
                    for (int i = 0; i < fragment.attendanceList.size(); i++) {
                        if (fragment.attendanceList.get(i) != null) {
                            totalMinute = (int) (totalMinute + fragment.attendanceList.get(i).getTimeLeave());
                        }
                    }
                    fragment.totalAmountView.setText(totalMinute + "分钟");
                } else if("CARD".equals(fragment.condition )){
                    for (int i = 0; i < fragment.attendanceList.size(); i++) {
                        if (fragment.attendanceList.get(i) != null) {
                            totalMinute = totalMinute + Integer.parseInt(fragment.attendanceList.get(i).getExceptionCount());
                        }
                    }
                    fragment.totalAmountView.setText(totalMinute + "次");
                }

                // Any other condition also reaches here: the totals layout is shown but its text
                // is left as it was.
                fragment.detailListView.setAdapter(fragment.cardAdapter);
            }
        }
    }
}
