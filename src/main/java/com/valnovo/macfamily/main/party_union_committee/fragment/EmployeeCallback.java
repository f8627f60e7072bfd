/*
 * Fills ComplainDetailFragment's applicant and phone fields from the "emp" object of the
 * personal-info response.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

class EmployeeCallback
        implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ComplainDetailFragment fragment;

    EmployeeCallback(ComplainDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject obj = JSON.parseObject(result);
            JSONObject emObj = obj.getJSONObject("emp");
            // On failure, or when there is no "emp" object, both views keep their existing text.
            if (emObj != null) {
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                Employee employee = gson.fromJson(emObj.toJSONString(), new TypeToken<Employee>() {
                }.getType());
                // Shown as the number, a hyphen and the name; for example, 1001 and Name give
                // "1001-Name". A null part prints as "null".
                fragment.mApplyer.setText(employee.getEmpNo() + "-" + employee.getEmpName());
                // The mobile number is set exactly as received, with no formatting.
                fragment.mTelephone.setText(employee.getMobilePhone());
            }
        }
    }
}
