/*
 * Opens SalaryActivity with the salary JSON and the start and end date strings that
 * SalaryTemporaryActivity holds from its latest querySalaryDetail reply.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import android.content.Intent;
import android.view.View;

class SalaryClickListener implements View.OnClickListener {
    final SalaryTemporaryActivity activity;

    SalaryClickListener(SalaryTemporaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, SalaryActivity.class);
        // These are the same three extra keys that SalaryOpenClickListener and SalaryInfoCallback
        // fill, so all three launch paths pass data in one shape.
        intent.putExtra("SalaryFragment.SALARYINFO", activity.salaryJson);
        intent.putExtra("SalaryFragment.STARTDATESTR", activity.salaryStartDate);
        intent.putExtra("SalaryFragment.ENDDATESTR", activity.salaryEndDate);
        activity.context.startActivity(intent);
    }
}
