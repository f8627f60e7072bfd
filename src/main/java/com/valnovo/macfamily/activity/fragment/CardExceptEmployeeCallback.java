/*
 * Reply handler that reads the "emp" object and converts it to an Employee with a Gson built for
 * yyyy-MM-dd'T'HH:mm:ss dates. It stores the result on the form fragment and calls fillViews. A
 * failed reply returns at once, and a reply without "emp" leaves the employee as it was.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.GsonBuilder;

/**
 * The logged-in employee for the punch-card exception form; the form is filled once the monthly
 * count has arrived too.
 */
class CardExceptEmployeeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CardExceptionApplyBFragment owner;

    CardExceptEmployeeCallback(CardExceptionApplyBFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (!success) {
            return;
        }
        JSONObject emp = JSON.parseObject(result).getJSONObject("emp");
        if (emp != null) {
            owner.employee = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                    .fromJson(emp.toJSONString(), Employee.class);
            owner.fillViews();
        }
    }
}
