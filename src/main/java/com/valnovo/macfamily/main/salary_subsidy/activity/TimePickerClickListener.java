/*
 * Shows the month picker when the month title is tapped; the isAdded check keeps a second tap from
 * adding the dialog fragment again while it is already showing.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import android.view.View;

class TimePickerClickListener implements View.OnClickListener {
    final SalaryTemporaryActivity activity;

    TimePickerClickListener(SalaryTemporaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.timePicker.isAdded()) {
            activity.timePicker.show(activity.getSupportFragmentManager(), "TimeDialog");
        }
    }
}
