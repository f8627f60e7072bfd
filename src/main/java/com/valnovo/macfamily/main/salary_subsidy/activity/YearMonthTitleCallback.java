/*
 * Writes the month title from currentMillis once the 年 and 月 translations come back, for example
 * the year, translated 年, "03", translated 月 for a March month. currentMillis is read when the
 * result arrives, not when the request was made.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.util.LanguageTranslator;

class YearMonthTitleCallback implements LanguageTranslator.BatchResultCallback {
    final SalaryTemporaryActivity activity;

    YearMonthTitleCallback(SalaryTemporaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject result) {
        activity.binding.salaryMonth.setText(
            activity.dateParts(activity.currentMillis).getString("year")
                + LanguageTranslator.getStringOrEmpty(result, "年")
                + activity.dateParts(activity.currentMillis).getString("month")
                + LanguageTranslator.getStringOrEmpty(result, "月"));
    }
}
