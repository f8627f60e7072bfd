/*
 * Handles the salary-info reply for SalarySignNameActivity. On success it reads the salary object
 * and its date range from the JSON, opens SalaryActivity with them and closes the signing screen.
 * A failed reply does nothing and leaves the user on that screen.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class SalaryInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SalarySignNameActivity activity;

    SalaryInfoCallback(SalarySignNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean successful, String result, HttpJsonAsyncOptions options) {
        // Posting through contentView runs the work on that view's thread, so the activity start
        // and finish happen on the UI thread whatever thread delivered the reply.
        activity.contentView.post(new Runnable() {
            @Override
            public void run() {
                if (successful) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONObject rs = jsonObject.getJSONObject("salary");
                    String salaryStartDate = jsonObject.getString("salaryStartDate");
                    String salaryEndDate = jsonObject.getString("salaryEndDate");
                    // The salary object is turned back into JSON text because it is passed on as a
                    // String extra.
                    String salaryJson = JSON.toJSONString(rs);
                    Intent intent = new Intent(activity, SalaryActivity.class);
                    intent.putExtra("SalaryFragment.SALARYINFO", salaryJson);
                    intent.putExtra("SalaryFragment.STARTDATESTR", salaryStartDate);
                    intent.putExtra("SalaryFragment.ENDDATESTR", salaryEndDate);
                    activity.startActivity(intent);
                    // Finishing after the launch takes the signing screen off the back stack, so
                    // Back from SalaryActivity does not return to it.
                    activity.finish();
                }
            }
        });
    }
}
