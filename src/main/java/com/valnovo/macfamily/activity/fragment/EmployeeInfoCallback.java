package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * Fills the bank-card form with the current employee's data. Any parse or lookup exception shows
 * "no data" instead.
 */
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
                if (empJson != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Dates use the form yyyy-MM-dd'T'HH:mm:ss. Example: 2020-01-02T08:30:00.
                    Gson gson = gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    Employee employee = (Employee) gson.fromJson(empJson.toJSONString(), (new TypeToken<Employee>() {
                    }).getType());
                    owner.applyInfo.empNo = employee.getEmpNo();
                    owner.applyInfo.onFormFieldChanged("empNo", employee.getEmpNo());
                    owner.applyInfo.empName = employee.getEmpName();
                    owner.applyInfo.onFormFieldChanged("empName", employee.getEmpName());
                    // The employee's name becomes the creator name and also the current card
                    // owner.
                    owner.applyInfo.createrName = employee.getEmpName();
                    owner.applyInfo.onFormFieldChanged("createrName", employee.getEmpName());
                    owner.applyInfo.currentBankCardOwner = employee.getEmpName();
                    owner.applyInfo.onFormFieldChanged("currentBankCardOwner", employee.getEmpName());
                    owner.applyInfo.mobilePhoneNo = employee.getMobilePhone();
                    owner.applyInfo.onFormFieldChanged("mobilePhoneNo", employee.getMobilePhone());
                    owner.companyInfo.deptNo = employee.getDeptNo();
                    owner.companyInfo.onBankFieldChanged("deptNo", employee.getDeptNo());
                    owner.viewHolder.empInfoView.setText(employee.getEmpNo() + " - " + employee.getEmpName());
                    String corporation = employee.getCorporation();
                    if (corporation != null && !"".equals(corporation)) {
                        // The loop does not stop at a match, so if several entries match, the last
                        // one sets legalPerson.
                        for (int index = 0; index < owner.companyInfo.typeDescs.size(); ++index) {
                            if (corporation.equals(owner.companyInfo.typeDescs.get(index).getColumnValue())) {
                                owner.companyInfo.legalPerson = owner.companyInfo.typeDescs.get(index).getValueDesc();
                                owner.companyInfo.onBankFieldChanged("legalPerson", owner.companyInfo.typeDescs.get(index).getValueDesc());
                            }
                        }

                        // Corporation info is loaded only when a corporation value is present.
                        owner.loadCorporationInfo(corporation);
                    }

                    // Only site HZCD gets the extra upload notice. Other sites keep the existing
                    // text.
                    if ("HZCD".equals(employee.getSiteNo())) {
                        owner.viewHolder.noticeView.setText("注：请上传银行卡、身份证、厂牌、银行卡客户信息表(回执单)");
                    }
                }
            } catch (Exception e) {
                owner.viewHolder.emptyView.setText("暂无数据");
            }
        }

    }
}
