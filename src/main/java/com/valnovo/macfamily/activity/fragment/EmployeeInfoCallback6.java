/*
 * Handles the reply to an employee-info request made for the leave-application screen. On success
 * it takes the "emp" object from the JSON body, turns it into an Employee with a date-aware Gson,
 * stores it on the owning fragment and fills that fragment's user label. When the fragment already
 * holds a saved leave form of type "H", it also shows the partner section. The partner's employee
 * number decides whether the partner is shown as an outside person or as a fellow employee.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

class EmployeeInfoCallback6 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ApplyLeaveFragment owner;

    EmployeeInfoCallback6(ApplyLeaveFragment fragment) {
        owner = fragment;
    }

    @Override
    public void callback(boolean success, String content, HttpJsonAsyncOptions options) {
        // A failed request, or a body without "emp", leaves the fragment's employee and all its
        // views unchanged.
        if (success) {
            JSON empJson = JSON.parseObject(content).getJSONObject("emp");
            if (empJson != null) {
                // The pattern matches zone-less timestamps of the form
                // year-month-dayThour:minute:second, so the Date fields in the payload parse
                // instead of failing.
                Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                this.owner.employee = (Employee) gson.fromJson(empJson.toJSONString(), (new TypeToken<Employee>() {  }).getType());
                if (this.owner.employee != null) {
                    TextView textView = this.owner.userText;
                    String employeeLabel;
                    // With no employee number the label is cleared rather than showing "null -
                    // name".
                    if (this.owner.employee.getEmpNo() != null) {
                        employeeLabel = this.owner.employee.getEmpNo() + " - " + this.owner.employee.getEmpName();
                    } else {
                        employeeLabel = "";
                    }
                    textView.setText(employeeLabel);
                    // Only a leave form that has already been saved (it has a form number) and has
                    // type "H" shows the partner section. Other forms leave that section as it
                    // was.
                    if (this.owner.leaveApply != null && this.owner.leaveApply.getLeaveFormNo() != null && "H".equals(this.owner.leaveApply.getLeaveType())) {
                        this.owner.peiouInfoLayout.setVisibility(View.VISIBLE);
                        // A missing or empty partner number, or "无"/"無" (none, in simplified or
                        // traditional script), means the partner is not an employee. The layout
                        // for the partner's employee details is hidden and the company flag reads
                        // 否 (no).
                        if (this.owner.employee.getPartnerEmpNo() == null || "無".equals(this.owner.employee.getPartnerEmpNo()) || "无".equals(this.owner.employee.getPartnerEmpNo()) || "".equals(this.owner.employee.getPartnerEmpNo())) {
                            this.owner.employeeInfoLayout.setVisibility(View.GONE);
                            this.owner.peiouNameText.setText(this.owner.employee.getPartnerName());
                            this.owner.peiouIdText.setText(this.owner.employee.getPartnerIdNumber());
                            this.owner.companyClientText.setText("否");
                        } else {
                            // Otherwise the partner counts as an employee: the layout with the
                            // partner's number is shown and the flag reads 是 (yes).
                            this.owner.employeeInfoLayout.setVisibility(View.VISIBLE);
                            this.owner.companyClientText.setText("是");
                            this.owner.peiouNameText.setText(this.owner.employee.getPartnerName());
                            this.owner.peiouIdText.setText(this.owner.employee.getPartnerIdNumber());
                            this.owner.peiouNoText.setText(this.owner.employee.getPartnerEmpNo());
                        }
                    }
                }
            }
        }
    }
}
