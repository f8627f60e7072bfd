/*
 * Prepares a card-exception approval form from a workflow lookup reply, with the work posted
 * through a Handler. On success it reads objects.data and stores each list entry's emp_No in
 * formData under numbered marid keys. It also stores the form code, the form id and the list
 * length as assign, and records whether a personnel approver exists. Finally it appends the per
 * entries to the list, keeps the list as approveNodes and calls fillForm.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import text.JsonHelper;

class FormDataCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final CardExceptionApplyFragment fragment;

    FormDataCallback(CardExceptionApplyFragment cardExceptionApplyFragment) {
        this.fragment = cardExceptionApplyFragment;
    }

    @Override
    public void callback(boolean success, String resultJsonObject, HttpJsonAsyncOptions options) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    JSONObject objects = JsonHelper.parseChildObject(resultJsonObject, "objects");
                    System.out.println(objects);
                    JSONObject jsonObject = objects.getJSONObject("data");
                    JSONArray list = jsonObject.getJSONArray("list");
                    // Keys are numbered from 1: with three list entries the loop writes marid1,
                    // marid2 and marid3, and assign becomes 3.
                    int i = 0;
                    while (i < list.size()) {
                        int marid = i + 1;
                        FormDataCallback.this.fragment.formData.put("marid" + marid, list.getJSONObject(i).getString("emp_No"));
                        i = marid;
                    }
                    FormDataCallback.this.fragment.formData.put("formCode", jsonObject.getString("strFormCode"));
                    FormDataCallback.this.fragment.formData.put("strID", jsonObject.getString("strID"));
                    // assign is taken before per is appended below, so it counts only the list
                    // approvers.
                    FormDataCallback.this.fragment.formData.put("assign", list.size());
                    JSONArray per = jsonObject.getJSONArray("per");
                    // personnel is 1 with the first per entry's emp_No as hrsys, or 0 with hrsys
                    // not written.
                    if (per.size() > 0) {
                        FormDataCallback.this.fragment.formData.put("personnel", 1);
                        FormDataCallback.this.fragment.formData.put("hrsys", per.getJSONObject(0).getString("emp_No"));
                    } else {
                        FormDataCallback.this.fragment.formData.put("personnel", 0);
                    }
                    // per is added to the same JSONArray, so approveNodes holds the list approvers
                    // first and the per entries after them.
                    list.addAll(per);
                    FormDataCallback.this.fragment.approveNodes = list;
                    FormDataCallback.this.fragment.fillForm();
                }
            }
        });
    }
}
