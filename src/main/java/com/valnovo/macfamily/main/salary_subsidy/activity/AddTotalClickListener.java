/*
 * Opens SalaryDetailActivity for the month on screen with the condition "addTotal" when the
 * other-additions row of SalaryTemporaryActivity is tapped.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import android.content.Intent;
import android.view.View;

class AddTotalClickListener implements View.OnClickListener {
    final SalaryTemporaryActivity activity;

    AddTotalClickListener(SalaryTemporaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, SalaryDetailActivity.class);
        // The month extra is the four-digit year followed by the two-digit month from dateParts,
        // so a time in March gives the year then "03".
        intent.putExtra("SalaryDetailFragment.Month", activity.dateParts(activity.currentMillis).getString("year") + activity.dateParts(activity.currentMillis).getString("month"));
        intent.putExtra("SalaryDetailFragment.Condition", "addTotal");
        activity.context.startActivity(intent);
    }
}
