/*
 * Sets the phone-change fragment's employee and extraText from an employee lookup reply. On
 * success it maps the "emp" object to Employee with Gson. If the reply has no "emp", it builds an
 * Employee from the stored login user's mobile number instead. On both paths extraText ends up as
 * the employee's mobile phone.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

class EmployeeInfoCallback7
  implements HttpJsonAsyncOptions.HttpJsonOptionsCallback
{
  final PhoneChangeFragment3 fragment;

  EmployeeInfoCallback7(PhoneChangeFragment3 fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void callback(boolean sucess, String responseText, HttpJsonAsyncOptions httpJsonOptions)
  {
    if (sucess) {
      JSON rst = JSON.parseObject(responseText);
      JSONObject empJson = ((JSONObject)rst).getJSONObject("emp");
      if (empJson != null) {
        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
        this.fragment.employee = ((Employee)gson.fromJson(empJson.toJSONString(), new TypeToken<Employee>()
        {
        }
          .getType()));
        // A null or empty server phone falls back to the login user's stored number, which may
        // itself be null.
        if ((this.fragment.employee.getMobilePhone() == null) || ("".equals(this.fragment.employee.getMobilePhone()))) {
          this.fragment.employee.setMobilePhone(AppUtil2.loadLoginUser(this.fragment.getActivity()).getMobilePhoneNo());
        }
        this.fragment.extraText = this.fragment.employee.getMobilePhone();
      } else if (AppUtil2.loadLoginUser(this.fragment.getActivity()).getMobilePhoneNo() != null) {
        this.fragment.employee = new Employee();
        this.fragment.employee.setMobilePhone(AppUtil2.loadLoginUser(this.fragment.getActivity()).getMobilePhoneNo());
        this.fragment.extraText = this.fragment.employee.getMobilePhone();
      }
    }
  }
}
