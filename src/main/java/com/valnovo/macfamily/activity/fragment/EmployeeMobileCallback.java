/*
 * Stores the "emp" object of a successful reply as PhoneChangeFragment's Employee, via a
 * fastjson-to-Gson round trip, and may show the employee's current mobile number.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

class EmployeeMobileCallback implements HttpJsonOptionsCallback {
        final PhoneChangeFragment fragment;

        EmployeeMobileCallback(PhoneChangeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void callback(boolean result, String response, HttpJsonAsyncOptions options) {
            if (result) {
                JSONObject dataJo = JSON.parseObject(response);
                JSON json = dataJo.getJSONObject("emp");
                if (json != null) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    fragment.employee = gson.fromJson(json.toJSONString(), new TypeToken<Employee>() {
                    }.getType());
                    // The current number is written only while the fragment's phone field is null;
                    // once phone is set, this reply leaves the view as it is, though the employee
                    // is still replaced.
                    if (fragment.phone == null)
                        fragment.currentPhoneView.setText(new StringBuilder("当前手机号：").append(fragment.employee.getMobilePhone()).toString());
                }
            }
        }
}
