/*
 * Runs on the salary fragment's handler after a salary response arrives, using the year and month
 * stored in the callback. On success it reads the "salary" object and opens the salary memo
 * through MenuNavigator when that object has no fields. It then binds the object to the fragment
 * as JSON text in every successful case, so an empty salary is bound as well. A failed request
 * does nothing.
 */
package com.valnovo.macfamily.salary.detail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.util.MenuNavigator;

class SalaryParseTask implements Runnable {

    final SalaryCallback callback;
    final boolean success;
    final String json;

    SalaryParseTask(SalaryCallback callback, boolean success, String json) {
        this.callback = callback;
        this.success = success;
        this.json = json;
    }

    @Override
    public void run() {
        if (success) {
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject salaryObj = jsonObject.getJSONObject("salary");
            // 在这里处理解析和UI更新逻辑
            if (salaryObj.isEmpty()) {
                MenuNavigator.loadSalaryMemo(callback.fragment.getContext(), callback.year, callback.month);
            }
            // The object is turned back into a JSON string because bindSalaryData takes text, not
            // a parsed object.
            String saralyStr = JSON.toJSONString(salaryObj);
            callback.fragment.bindSalaryData(success, saralyStr, callback.year, callback.month);
        }
    }
}
