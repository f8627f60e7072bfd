/*
 * Fills ActivityPartyDetailFragment's employee field and its user, department, telephone and
 * mobile views from the "emp" object of a successful reply. The object is turned back into a JSON
 * string with fastjson and read into an Employee with Gson. A failed request or a reply without
 * "emp" leaves the fragment untouched.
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

class EmployeeInfoCallback2 implements HttpJsonOptionsCallback {
        final ActivityPartyDetailFragment fragment;

        EmployeeInfoCallback2(ActivityPartyDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void callback(boolean result, String response, HttpJsonAsyncOptions options) {
            if (result) {
                JSONObject dataJo = JSON.parseObject(response);
                JSON json = dataJo.getJSONObject("emp");
                if (json != null) {
                    // The date pattern has no zone part, so Employee date fields must arrive as
                    // strings of the form year-month-dayThour:minute:second.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    fragment.employee = gson.fromJson(json.toJSONString(), new TypeToken<Employee>() {
                    }.getType());
                    // Number and name are joined by " - ", so number 1001 shows as "1001 - "
                    // followed by the name.
                    fragment.userView.setText(fragment.employee.getEmpNo() + " - " + fragment.employee.getEmpName());
                    fragment.deptView.setText(fragment.employee.getDepartmentName());
					fragment.telephoneView.setText(fragment.employee.getTelephone());
					fragment.phoneView.setText(fragment.employee.getMobilePhone());
                }
            }
        }
}
