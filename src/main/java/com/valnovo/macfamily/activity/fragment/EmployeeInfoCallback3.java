/*
 * Loads the employee record for a CommunityJoinFragment and shows it in the fragment's text
 * fields. The callback reads the "emp" object from the response and converts it with a date-aware
 * Gson into the fragment's employee field. It then fills in the number and name, the department,
 * the telephone and the mobile phone. A failed call or a missing "emp" leaves both the field and
 * the views as they were.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

class EmployeeInfoCallback3 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CommunityJoinFragment communityFragment;

    EmployeeInfoCallback3(CommunityJoinFragment communityFragment) {
        this.communityFragment = communityFragment;
    }

    @Override
    public void callback(boolean isSuccess, String returnJson, HttpJsonAsyncOptions option) {
        if (isSuccess) {
            JSONObject jsonObject = JSON.parseObject(returnJson);
            JSONObject empJson = jsonObject.getJSONObject("emp");
            if (empJson != null) {
                Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                // The employee must be stored first, because the four setText calls below read it
                // back from the fragment.
                this.communityFragment.employee = (Employee) gson.fromJson(empJson.toJSONString(), new TypeToken<Employee>() {
                }.getType());
                // The number and name share one field. For example, number E01 and name N produce
                // "E01 - N".
                this.communityFragment.mEmpNo.setText(this.communityFragment.employee.getEmpNo() + " - " + this.communityFragment.employee.getEmpName());
                this.communityFragment.mPlace.setText(this.communityFragment.employee.getDepartmentName());
                this.communityFragment.mPhone.setText(this.communityFragment.employee.getTelephone());
                this.communityFragment.mCall.setText(this.communityFragment.employee.getMobilePhone());
            }
        }
    }
}
