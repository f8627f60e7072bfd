/*
 * On a successful reply, starts the loading of two column descriptions from HR_PERSON_CHANGE_FIELD
 * for EducationInfoChangeFragment, then stores the reply's "emp" object as the fragment's
 * Employee.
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

class EmployeeLoadCallback implements HttpJsonOptionsCallback {
    final EducationInfoChangeFragment fragment;

    EmployeeLoadCallback(EducationInfoChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean result, String response, HttpJsonAsyncOptions options) {
        if (result) {
            // These loads are issued before the reply is parsed, so they run even when the reply
            // has no "emp" object; a failed request starts neither.
            fragment.loadColumnDesc("HR_PERSON_CHANGE_FIELD", "DEGRESS", 0);
            fragment.loadColumnDesc("HR_PERSON_CHANGE_FIELD", "EDU_FORM", 1);

            JSONObject dataJo = JSON.parseObject(response);
            JSON json = dataJo.getJSONObject("emp");
            if (json != null) {
                // Gson reads the re-serialized "emp" text; dates must match the zone-free
                // year-month-dayThour:minute:second pattern.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                fragment.employee = gson.fromJson(json.toJSONString(), new TypeToken<Employee>() {
                }.getType());
            }
        }
    }
}
