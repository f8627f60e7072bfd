/*
 * Receives the epoch-millisecond time chosen in the picker dialog and stores it on
 * SalaryTemporaryActivity. It then refreshes the activity's navigation buttons and month title, in
 * that order.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

class TimeSetListener implements com.jzxiang.pickerview.listener.OnDateSetListener {
    final SalaryTemporaryActivity activity;

    TimeSetListener(SalaryTemporaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(com.jzxiang.pickerview.TimePickerDialog timePickerView, long millSecond) {
        activity.currentMillis = millSecond;
        activity.updateNavButtons();
        activity.refreshMonthTitle();
    }
}
