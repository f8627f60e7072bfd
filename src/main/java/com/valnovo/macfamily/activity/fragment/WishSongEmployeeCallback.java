/*
 * Handles the reply of WishSongFragment's employee query. It parses the emp object into
 * currentEmployee and then has the fragment fill its contact fields.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

/**
 * Keeps the current employee of the wish-song form and fills its contact fields.
 */
class WishSongEmployeeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WishSongFragment owner;

    WishSongEmployeeCallback(WishSongFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject empJson = JSON.parseObject(response).getJSONObject("emp");
            if (empJson != null) {
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                // Assigned before fillContactFields is called, so that call sees the new employee;
                // a failed request or missing emp object changes neither.
                owner.currentEmployee = gson.fromJson(empJson.toJSONString(), new TypeToken<Employee>() {
                }.getType());
                owner.fillContactFields();
            }
        }
    }
}
