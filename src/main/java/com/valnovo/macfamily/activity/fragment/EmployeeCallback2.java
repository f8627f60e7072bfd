/*
 * Loads the employee record for the contact-edit fragment. It parses the "emp" object with a
 * date-aware Gson and stores it on the owner. If the request fails or "emp" is absent, the owner's
 * existing employee value stays as it was.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

class EmployeeCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final PersonalInfoContactEditFragment owner;

    EmployeeCallback2(PersonalInfoContactEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            com.alibaba.fastjson.JSONObject response = JSON.parseObject(result);
            JSON employeeJson = response.getJSONObject("emp");
            if (employeeJson != null) {
                // The Gson is built only when "emp" is present, with the same date pattern used
                // elsewhere for server timestamps.
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                this.owner.employee = ((Employee) gson.fromJson(employeeJson.toJSONString(), new TypeToken<Employee>() {
                }.getType()));
            }
        }
    }
}
