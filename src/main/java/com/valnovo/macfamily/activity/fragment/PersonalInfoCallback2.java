/*
 * Handles the server's JSON reply for a WomenPartyDetailFragment. On success it takes the "emp"
 * object from the body, converts it to an Employee with Gson, stores it on the fragment and fills
 * the creator, phone and fund-department views. A failed request, a missing "emp" object or a null
 * conversion leaves the fragment as it was.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

class PersonalInfoCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WomenPartyDetailFragment fragment;
    PersonalInfoCallback2(WomenPartyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject resObj = JSON.parseObject(msg);
            JSONObject jo = resObj.getJSONObject("emp");
            if (jo != null) {
                // Gson parses date fields only in this pattern: date and time joined by a literal
                // T, with no zone or fractional seconds.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                fragment.employee = gson.fromJson(jo.toJSONString(), new TypeToken<Employee>() {
                }.getType());
                if (fragment.employee != null) {
                    // Shows the employee number and name joined by " - ", for example "E01 - X".
                    fragment.mCreater.setText(fragment.employee.getEmpNo() + " - " + fragment.employee.getEmpName());
                    fragment.mPhone.setText(fragment.employee.getMobilePhone());
                    fragment.mFundDept.setText(fragment.employee.getCostNo());
                }
            }
        }
    }
}
