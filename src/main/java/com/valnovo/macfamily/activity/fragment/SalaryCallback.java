/*
 * Fills an AllowanceFragment's should-pay and real-pay texts from a salary reply. The outer JSON
 * is read with fastjson, and its salary string is decoded into Salary by Gson using the given date
 * pattern.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Salary;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

class SalaryCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final AllowanceFragment fragment;

    SalaryCallback(AllowanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions requestParam) {
        if (isSuccess) {
            JSONObject json = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            String salaryStr = json.getString("salary");
            // A missing salary string, or either missing amount, leaves the matching text
            // unchanged; failed requests change nothing.
            if (salaryStr != null) {
                // The anonymous TypeToken subclass captures Salary as the target type for Gson.
                Salary salary = gson.fromJson(salaryStr, new TypeToken<Salary>() {
                }.getType());
                String shouldPaySalay = salary.getShouldPaySalay();
                if (shouldPaySalay != null) {
                    fragment.shouldPayText.setText(shouldPaySalay);
                }
                String realPaySalary = salary.getRealPaySalary();
                if (realPaySalary != null) {
                    fragment.realPayText.setText(realPaySalary);
                }
            }
        }
    }
}
