/*
 * Handles the reply to an employee-record request for the personal-info change form. The nation
 * list is loaded in every case, before any parsing. On success, the "emp" object is turned into an
 * Employee with Gson, using a date pattern with a literal T between date and time. If "emp" is
 * absent, the fragment's employee field is left unchanged.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

class EmployeeLoadCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final PersonInfoChangeFragment owner;

    EmployeeLoadCallback2(PersonInfoChangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String data, HttpJsonAsyncOptions options) {
        if (success) {
            owner.loadNations();
            JSONObject empObject = JSON.parseObject(data);
            JSONObject empJsonObject = empObject.getJSONObject("emp");
            if (empJsonObject != null) {
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                owner.employee = gson.fromJson(empJsonObject.toJSONString(), new TypeToken<Employee>() {
                }.getType());
            }

        } else {
            owner.loadNations();
        }
    }

}
