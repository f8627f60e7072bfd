/*
 * Handles the confirm click of a date-time picker dialog in the leave-application fragment. It
 * reads the owner's five wheels, joins them into a "year-month-day hour:minute" string, and writes
 * that string into the start or end field chosen by type. Picking the end time also copies both
 * values to the time labels and asks the owner to compute the actual days.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;
import android.view.View;

class DateTimeDialogClickListener implements DialogInterface.OnClickListener {
    final ApplyLeaveFragment owner;
    /**
     * 1 selects the start field and 2 the end field; any other value only closes the dialog.
     */
    final int type;
    final View view;
    DateTimeDialogClickListener(ApplyLeaveFragment applyLeaveFragment, int type, View view) {
        owner = applyLeaveFragment;
        this.type = type;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Values are appended exactly as the wheels return them, so the wheel values 2024, 05, 07,
        // 09 and 30 give "2024-05-07 09:30".
        StringBuilder builder = new StringBuilder();
        builder.append(owner.yearWheel.getCurrentItemValue()).append("-");
        builder.append(owner.monthWheel.getCurrentItemValue()).append("-");
        builder.append(owner.dayWheel.getCurrentItemValue()).append(" ");
        builder.append(owner.hourWheel.getCurrentItemValue()).append(":");
        builder.append(owner.minuteWheel.getCurrentItemValue());
        String dateTime = builder.toString();
        if (type == 1) {
            owner.startDateText.setText(dateTime);
        } else if (type == 2) {
            owner.endDateText.setText(dateTime);
            // The start value is read back from the view, so whatever the start field currently
            // shows is what gets passed on.
            String startTime = owner.startDateText.getText().toString();
            owner.startTimeText.setText(startTime);
            owner.endTimeText.setText(dateTime);
            owner.loadActualDays(startTime, dateTime, view);
        }

        // Runs for both types, so the dialog always closes after a click.
        dialogInterface.cancel();
    }
}
