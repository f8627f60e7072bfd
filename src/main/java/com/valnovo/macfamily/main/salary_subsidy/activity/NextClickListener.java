/*
 * Click handler that steps the owning SalaryTemporaryActivity's month forward by passing "next" to
 * the same static changeMonth the backward button uses.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final SalaryTemporaryActivity activity;

    NextClickListener(SalaryTemporaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SalaryTemporaryActivity.changeMonth(activity, "next");
    }
}
