/*
 * Shows an employee's leave balances in LeaveFragment. The employeeHoliday string from a
 * successful reply is parsed with fastjson into EmployeeHoliday. Ten values are read from it:
 * entitlement and remaining amounts for annual, absence and sick leave, plus past annual and past
 * holiday leave. Each value goes into its own view. A failed request or a missing employeeHoliday
 * key leaves every view unchanged.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.EmployeeHoliday;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import java.text.NumberFormat;

class EmployeeHolidayCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback{
    final LeaveFragment owner;

    EmployeeHolidayCallback(LeaveFragment leaveFragment) {
        owner = leaveFragment;
    }

    @Override
    public void callback(boolean booleanParam, String results, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (booleanParam) {
            JSONObject jsonObject = JSON.parseObject(results);
            String employeeHoliday = jsonObject.getString("employeeHoliday");
            // NumberFormat.getInstance uses the default locale and drops trailing zeros. With at
            // most six fraction digits, 5.0 shows as "5", 2.5 as "2.5" and 1.3333333 as
            // "1.333333".
            NumberFormat instance = NumberFormat.getInstance();
            instance.setMaximumFractionDigits(6);
            if (employeeHoliday != null) {
                // Unlike the other callbacks, this one parses with fastjson rather than Gson.
                EmployeeHoliday employeeHoliday1 = JSON.parseObject(employeeHoliday, EmployeeHoliday.class);
                double annualLeaveDaysRights = employeeHoliday1.getAnnualLeaveDaysRights();
                double annualLeaveDaysSurplus = employeeHoliday1.getAnnualLeaveDaysSurplus();
                double absenceLeaveRights = employeeHoliday1.getAbsenceLeaveRights();
                double absenceLeaveSurplus = employeeHoliday1.getAbsenceLeaveSurplus();
                double sickLeaveDaysRights = employeeHoliday1.getSickLeaveDaysRights();
                double sickLeaveDaysSurplus = employeeHoliday1.getSickLeaveDaysSurplus();
                double annualLeaveDaysPastRights = employeeHoliday1.getAnnualLeaveDaysPastRights();
                double annualLeaveDaysPastSurplus = employeeHoliday1.getAnnualLeaveDaysPastSurplus();
                double holLeaveDaysPastRights = employeeHoliday1.getHolLeaveDaysPastRights();
                double holLeaveDaysPastSurplus = employeeHoliday1.getHolLeaveDaysPastSurplus();
                // -1 marks a value as absent and shows "无". Any other value is formatted, so 0
                // shows "0", not "无". The same rule holds for each of the ten fields below.
                if (annualLeaveDaysRights != -1.0D) {
                    owner.annualRightsView.setText(instance.format(annualLeaveDaysRights));
                } else {
                    owner.annualRightsView.setText("无");
                }
                if (annualLeaveDaysSurplus != -1.0D) {
                    owner.annualSurplusView.setText(instance.format(annualLeaveDaysSurplus));
                } else {
                    owner.annualSurplusView.setText("无");
                }
                if (absenceLeaveRights != -1.0D) {
                    owner.absenceRightsView.setText(instance.format(absenceLeaveRights));
                } else {
                    owner.absenceRightsView.setText("无");
                }
                if (absenceLeaveSurplus != -1.0D) {
                    owner.absenceSurplusView.setText(instance.format(absenceLeaveSurplus));
                } else {
                    owner.absenceSurplusView.setText("无");
                }
                if (sickLeaveDaysRights != -1.0D) {
                    owner.sickRightsView.setText(instance.format(sickLeaveDaysRights));
                } else {
                    owner.sickRightsView.setText("无");
                }
                if (sickLeaveDaysSurplus != -1.0D) {
                    owner.sickSurplusView.setText(instance.format(sickLeaveDaysSurplus));
                } else {
                    owner.sickSurplusView.setText("无");
                }
                if (annualLeaveDaysPastRights != -1.0D) {
                    owner.annualPastRightsView.setText(instance.format(annualLeaveDaysPastRights));
                } else {
                    owner.annualPastRightsView.setText("无");
                }
                if (annualLeaveDaysPastSurplus != -1.0D) {
                    owner.annualPastSurplusView.setText(instance.format(annualLeaveDaysPastSurplus));
                } else {
                    owner.annualPastSurplusView.setText("无");
                }
                // The past holiday pair fills the chunjie views.
                if (holLeaveDaysPastRights != -1.0D) {
                    owner.chunjieRightsView.setText(instance.format(holLeaveDaysPastRights));
                } else {
                    owner.chunjieRightsView.setText("无");
                }
                if (holLeaveDaysPastSurplus != -1.0D) {
                    owner.chunjieSurplusView.setText(instance.format(holLeaveDaysPastSurplus));
                } else {
                    owner.chunjieSurplusView.setText("无");
                }
            }
        }
    }

}
