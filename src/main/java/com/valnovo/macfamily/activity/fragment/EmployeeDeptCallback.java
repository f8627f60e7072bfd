/*
 * Turns the emp object of a reply into an Employee for IWantContributeFragment, using a Gson from
 * gsonWithDateFormat, and shows the department name in mBuNo.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

class EmployeeDeptCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final IWantContributeFragment fragment;

    EmployeeDeptCallback(IWantContributeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions options) {
        if(isSuccess){
            JSONObject object = JSON.parseObject(result);
            JSONObject json_emp = object.getJSONObject("emp");
            // A failed request or a missing emp object leaves both employee and mBuNo untouched.
            if(json_emp != null){
                Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                this.fragment.employee = gson.fromJson(json_emp.toJSONString(), new TypeToken<Employee>(){}.getType());

                // A null department name leaves whatever text mBuNo already had.
                if(this.fragment.employee.getDepartmentName() != null) {
                    this.fragment.mBuNo.setText(this.fragment.employee.getDepartmentName());
                }
            }
        }
    }
}
