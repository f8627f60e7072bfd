/*
 * Loads the employee returned by an info request into ContributePublishFragment. It reads the
 * "emp" object and converts it to an Employee. It stores the Employee on the fragment and shows
 * its department name in mBuNo when that name is present.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.GsonBuilder;

class EmployeeInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final ContributePublishFragment fragment;

    EmployeeInfoCallback(ContributePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result,
                         HttpJsonAsyncOptions options) {
        if (success) {
            // A failed request or a missing emp object leaves the fragment's employee and label
            // unchanged.
            JSONObject resultObj = JSON.parseObject(result);
            JSONObject empObj = resultObj.getJSONObject("emp");
            if (empObj != null) {
                new GsonBuilder().setDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss").create();
                // Converting to JSON text and back yields a typed Employee through fastjson.
                fragment.employee = JSON.parseObject(JSON.toJSONString(empObj), Employee.class);
                // A null department name keeps whatever mBuNo showed before.
                if (fragment.employee.getDepartmentName() != null) {
                    fragment.mBuNo.setText(fragment.employee.getDepartmentName());
                }
            }
        }
    }

}
