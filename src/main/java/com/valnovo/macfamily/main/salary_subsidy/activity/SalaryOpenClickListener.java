/*
 * Opens SalaryActivity from the salary-slip button, but only once SalaryTemporaryActivity holds
 * the salary JSON and both date strings from a successful load.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class SalaryOpenClickListener implements View.OnClickListener {
    final SalaryTemporaryActivity activity;

    SalaryOpenClickListener(SalaryTemporaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If any of the three is still null, as before the first successful reply, a short "no new
        // data" toast is shown and nothing is opened.
        if (activity.salaryJson == null || activity.salaryStartDate == null || activity.salaryEndDate == null) {
            Toast.makeText(activity, "无新增数据", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, SalaryActivity.class);
        intent.putExtra("SalaryFragment.SALARYINFO", activity.salaryJson);
        intent.putExtra("SalaryFragment.STARTDATESTR", activity.salaryStartDate);
        intent.putExtra("SalaryFragment.ENDDATESTR", activity.salaryEndDate);
        activity.startActivity(intent);
    }
}
