package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

class EmployeeCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final PersonalInfoContactEditFragment owner;

    EmployeeCallback2(PersonalInfoContactEditFragment paramPersonalInfoContactEditFragment) {
        this.owner = paramPersonalInfoContactEditFragment;
    }

    @Override
    public void callback(boolean paramBoolean, String paramString, HttpJsonAsyncOptions paramHttpJsonAsyncOptions) {
        if (paramBoolean) {
            com.alibaba.fastjson.JSONObject localJSONObject = JSON.parseObject(paramString);
            JSON localJSON = localJSONObject.getJSONObject("emp");
            if (localJSON != null) {
                Gson localGson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                this.owner.employee = ((Employee) localGson.fromJson(localJSON.toJSONString(), new TypeToken<Employee>() {
                }.getType()));
            }
        }
    }
}
