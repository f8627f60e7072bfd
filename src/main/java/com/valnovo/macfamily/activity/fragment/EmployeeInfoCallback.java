/*
 * Fills the bank-card-change form from the employee record in a successful response. Gson converts
 * the emp object into an Employee. Each copied value is stored on the owner's formData or bankData
 * and reported through onFormFieldChanged or onBankFieldChanged, so listeners see every change.
 * The applicant label shows "empNo - empName", the legal person is looked up from the column
 * descriptions by corporation code, and site HZCD gets its own upload hint. Any exception on the
 * way shows "暂无数据" (no data) in the applicant label.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

class EmployeeInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final BankCardChangeFragment owner;
    EmployeeInfoCallback(BankCardChangeFragment bankCardChangeFragment) {
        owner = bankCardChangeFragment;
    }

    @Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            try {
                JSONObject result = JSON.parseObject(response);
                JSONObject empJson = result.getJSONObject("emp");
                // A response without emp leaves the form untouched and raises no error.
                if (empJson != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Dates in the emp JSON are parsed with this zone-less ISO-style pattern; a
                    // date in another form throws, which the catch below turns into the no-data
                    // label.
                    Gson gson = gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    Employee employee = (Employee) gson.fromJson(empJson.toJSONString(), (new TypeToken<Employee>() {
                    }).getType());
                    owner.formData.empNo = employee.getEmpNo();
                    owner.formData.onFormFieldChanged("empNo", employee.getEmpNo());
                    owner.formData.empName = employee.getEmpName();
                    owner.formData.onFormFieldChanged("empName", employee.getEmpName());
                    // The employee name fills three fields: empName, createrName and
                    // currentBankCardOwner.
                    owner.formData.createrName = employee.getEmpName();
                    owner.formData.onFormFieldChanged("createrName", employee.getEmpName());
                    owner.formData.currentBankCardOwner = employee.getEmpName();
                    owner.formData.onFormFieldChanged("currentBankCardOwner", employee.getEmpName());
                    owner.formData.mobilePhoneNo = employee.getMobilePhone();
                    owner.formData.onFormFieldChanged("mobilePhoneNo", employee.getMobilePhone());
                    owner.bankData.deptNo = employee.getDeptNo();
                    owner.bankData.onBankFieldChanged("deptNo", employee.getDeptNo());
                    // For empNo 1001 and name A, the label reads "1001 - A".
                    owner.views.applicantView.setText(employee.getEmpNo() + " - " + employee.getEmpName());
                    String corporation = employee.getCorporation();
                    if (corporation != null && !"".equals(corporation)) {
                        // Every description whose value equals the corporation code is applied in
                        // turn, so if several match, the last one decides legalPerson.
                        for (int index = 0; index < owner.bankData.columnDescs.size(); ++index) {
                            if (corporation.equals(owner.bankData.columnDescs.get(index).getColumnValue())) {
                                owner.bankData.legalPerson = owner.bankData.columnDescs.get(index).getValueDesc();
                                owner.bankData.onBankFieldChanged("legalPerson", owner.bankData.columnDescs.get(index).getValueDesc());
                            }
                        }

                        // The lookup above uses the columnDescs already held; loadColumnDescs is
                        // called only after it, with the same corporation code.
                        owner.loadColumnDescs(corporation);
                    }

                    if ("HZCD".equals(employee.getSiteNo())) {
                        // Hint text for HZCD: upload the bank card, ID card, factory badge and the
                        // bank card customer information sheet (receipt).
                        owner.views.uploadImageTips.setText("注：请上传银行卡、身份证、厂牌、银行卡客户信息表(回执单)");
                    }
                }
            } catch (Exception e) {
                owner.views.applicantView.setText("暂无数据");
            }
        }

    }
}
