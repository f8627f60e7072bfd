package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * The employee behind the bank card change: the card holder (legal person) shown is the employee,
 * and the department goes with the saved card.
 */
class PersonalInfoResultCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final BankCardChangeFragment owner;

    PersonalInfoResultCallback(BankCardChangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (!success) {
            return;
        }
        JSONObject emp = JSON.parseObject(result).getJSONObject("emp");
        if (emp != null) {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            Employee employee = gson.fromJson(emp.toJSONString(), Employee.class);
            owner.bankData.deptNo = employee.getDeptNo();
            owner.bankData.onBankFieldChanged("legalPerson", employee.getEmpName());
        }
    }
}
