/*
 * On success it reads the "emp" object from the reply, stores it on WomenPartyDetailFragment as
 * employee through Gson, and writes two fields: mCreater gets the employee number, a dash and the
 * name, and mPhone gets the mobile number.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

/**
 * Keeps the signed-in employee for the rest-room application and shows the applicant and the
 * mobile phone.
 */
class EmployeeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WomenPartyDetailFragment fragment;

    EmployeeCallback(WomenPartyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject empObject = JSON.parseObject(result).getJSONObject("emp");
            if (empObject != null) {
                fragment.employee = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(empObject.toJSONString(),
                        new TypeToken<Employee>() {
                        }.getType());
                // Example: number 1001 and name X give "1001-X"; a null part prints as "null"
                // through string concatenation.
                fragment.mCreater.setText(fragment.employee.getEmpNo() + "-" + fragment.employee.getEmpName());
                fragment.mPhone.setText(fragment.employee.getMobilePhone());
            }
        }
    }
}
