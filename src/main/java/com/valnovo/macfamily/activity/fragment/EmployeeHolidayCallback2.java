/*
 * Copies an employee's leave balances from a lookup reply into ApplyLeaveFragment. The first entry
 * of the Result array inside objects is mapped to EmployeeHoliday, and each rights and surplus
 * value is written into the matching fragment field. Only fields are updated here, not views, and
 * a failed request leaves the previous values in place.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.EmployeeHoliday;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

class EmployeeHolidayCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ApplyLeaveFragment fragment;

    EmployeeHolidayCallback2(ApplyLeaveFragment applyLeaveFragment) {
        this.fragment = applyLeaveFragment;
    }

    @Override
    public void callback(boolean success, String resultJsonObject, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject jsonObject = JSON.parseObject(resultJsonObject);
            // objects arrives as a JSON string rather than a nested object, so it is parsed a
            // second time before Result can be read.
            JSONObject employeeHolidayObj = JSON.parseObject(jsonObject.getString("objects"));
            // Only the first Result entry is used, even if the reply lists more.
            JSONObject jsonObject1 = employeeHolidayObj.getJSONArray("Result").getJSONObject(0);

            // The entry goes back to JSON text through fastjson so that JsonHelper's Gson, built
            // with the yyyy-MM-dd'T'HH:mm:ss pattern, does the mapping into EmployeeHoliday.
            EmployeeHoliday employeeHoliday = (EmployeeHoliday) JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss").fromJson(jsonObject1.toJSONString(), new TypeToken<EmployeeHoliday>() {
            }.getType());
            if (employeeHoliday != null) {
                // Past-year annual and holiday values are copied alongside the current ones, while
                // special leave has only its surplus copied and no rights value.
                this.fragment.adjustLeaveDaysRights = employeeHoliday.getAdjustLeaveDaysRights();
                this.fragment.annualLeaveDaysSurplus = employeeHoliday.getAnnualLeaveDaysSurplus();
                this.fragment.annualLeaveDaysRights = employeeHoliday.getAnnualLeaveDaysRights();
                this.fragment.absenceLeaveSurplus = employeeHoliday.getAbsenceLeaveSurplus();
                this.fragment.absenceLeaveRights = employeeHoliday.getAbsenceLeaveRights();
                this.fragment.sickLeaveDaysSurplus = employeeHoliday.getSickLeaveDaysSurplus();
                this.fragment.sickLeaveDaysRights = employeeHoliday.getSickLeaveDaysRights();
                this.fragment.annualLeaveDaysPastSurplus = employeeHoliday.getAnnualLeaveDaysPastSurplus();
                this.fragment.annualLeaveDaysPastRights = employeeHoliday.getAnnualLeaveDaysPastRights();
                this.fragment.holLeaveDaysPastSurplus = employeeHoliday.getHolLeaveDaysPastSurplus();
                this.fragment.holLeaveDaysPastRights = employeeHoliday.getHolLeaveDaysPastRights();
                this.fragment.specialLeaveDaysSurplus = employeeHoliday.getSpecialLeaveDaysSurplus();
                this.fragment.parentingLeaveDaysRights = employeeHoliday.getParentingLeaveDaysRights();
                this.fragment.parentingLeaveDaysSurplus = employeeHoliday.getParentingLeaveDaysSurplus();
            }
        }
    }
}
