/*
 * Handles the employee-info response for a MarriageInfoEditFragment. It parses the "emp" object
 * into an Employee stored on the owner, then shows or hides the owner's married-detail layout from
 * the employee's married flag. A failed request, or a response without "emp", leaves the owner
 * unchanged.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

class EmployeeInfoCallback4 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MarriageInfoEditFragment owner;

    EmployeeInfoCallback4(MarriageInfoEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String data, HttpJsonAsyncOptions options) {
        if (!success) {
            return;
        }
        JSONObject json = JSON.parseObject(data);
        JSONObject empObj = json.getJSONObject("emp");
        if (empObj != null) {
            // The pattern matches timestamps of the form year-month-day, a literal T, then time,
            // with no zone.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            owner.employee = gson.fromJson(empObj.toJSONString(), new TypeToken<Employee>() {
            }.getType());
            // Only "0" hides the details. "1", null or any other value shows them.
            if ("0".equals(owner.employee.getIsMarried())) {
                owner.marriedDetailLayout.setVisibility(View.GONE);
            } else if ("1".equals(owner.employee.getIsMarried())) {
                owner.marriedDetailLayout.setVisibility(View.VISIBLE);
            }else{
                owner.marriedDetailLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
