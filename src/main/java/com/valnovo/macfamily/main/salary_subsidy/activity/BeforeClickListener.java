/*
 * Click handler that asks the owning SalaryTemporaryActivity to step its shown month backward by
 * passing "before" to the static changeMonth.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import android.view.View;

class BeforeClickListener implements View.OnClickListener {
    final SalaryTemporaryActivity activity;

    BeforeClickListener(SalaryTemporaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SalaryTemporaryActivity.changeMonth(activity, "before");
    }
}
