/*
 * Parses the emp object of a reply into an Employee, through a Gson from gsonWithDateFormat, and
 * stores it on MovieSignUpFragment without touching any view.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

class MovieSignUpEmployeeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MovieSignUpFragment fragment;

    MovieSignUpEmployeeCallback(MovieSignUpFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions options) {
        if(isSuccess){
            JSONObject object = JSON.parseObject(result);
            JSONObject json_emp = object.getJSONObject("emp");
            // A failed request, or a reply without emp, keeps the fragment's previous employee.
            if(json_emp != null){
                Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                this.fragment.employee = gson.fromJson(json_emp.toJSONString(), new TypeToken<Employee>(){}.getType());
            }
        }
    }
}
