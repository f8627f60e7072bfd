/*
 * Fills the chart fragment with salary statistics when the salary-list request succeeds. The body
 * is parsed with fastjson, and the four summary numbers (average and total salary, average and
 * total bonus) are read as floats. The salaryList array is then re-serialized and converted to
 * Salary beans with a Gson instance configured for the yyyy-MM-dd'T'HH:mm:ss date pattern. Only a
 * non-empty list stores the beans on the fragment, writes the four summary texts and calls
 * showChart. An empty or missing list, or a failed request, leaves the fragment as it was.
 */
package com.valnovo.macfamily.salary.detail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Salary;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.List;

class SalaryListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final SalaryChartFragment fragment;

    SalaryListCallback(SalaryChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String json, final HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject result = JSON.parseObject(json);
            Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray salaryList = result.getJSONArray("salaryList");
            // getFloat returns a boxed Float, and assigning it to a float unboxes it. The four
            // reads therefore need their keys present even when salaryList turns out to be empty.
            float avgSalary = result.getFloat("avgSalary");
            float salaryCount = result.getFloat("salaryCount");
            float avgCash = result.getFloat("avgCash");
            float cashCount = result.getFloat("cashCount");
            if (salaryList != null && salaryList.size() > 0) {
                fragment.salaries = gson.fromJson(salaryList.toJSONString(), new TypeToken<List<Salary>>() {
                }.getType());
                // Math.round(x * 100) / 100f keeps two decimals. For example, 1234.567 becomes
                // 123457 after rounding and 1234.57 after dividing.
                fragment.avgSalaryText
                        .setText(JsonHelper.startBuilder("平均实发薪资: ")
                                .append(Math.round(avgSalary * 100) / 100f)
                                .append("元").toString());
                fragment.salaryCountText
                        .setText(JsonHelper.startBuilder("实发薪资加总: ")
                                .append(Math.round(salaryCount * 100) / 100f)
                                .append("元").toString());
                fragment.avgCashText
                        .setText(JsonHelper.startBuilder("平均实发奖金: ")
                                .append(Math.round(avgCash * 100) / 100f)
                                .append("元").toString());
                fragment.cashCountText
                        .setText(JsonHelper.startBuilder("实发奖金加总: ")
                                .append(Math.round(cashCount * 100) / 100f)
                                .append("元").toString());

                // showChart is static and receives the fragment explicitly, after salaries has
                // been assigned above.
                SalaryChartFragment.showChart(fragment);
            }
        }
    }
}
