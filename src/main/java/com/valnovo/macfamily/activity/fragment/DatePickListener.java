/*
 * Date-set listener for EducationInfoChangeFragment's graduation date: it formats the picked date
 * as year/month/day, puts it in the graduateDateView field, marks the field changed and refreshes
 * the owner's buttons.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import text.JsonHelper;

class DatePickListener implements DatePickerDialog.OnDateSetListener {

    final EducationInfoChangeFragment owner;

    DatePickListener(EducationInfoChangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        String date = "";
        // The picker's month is zero-based, hence the +1. Only the day is zero-padded, so month
        // index 2 and day 5 give ".../3/05", while day 15 gives ".../3/15".
        if (dayOfMonth < 10) {
            date = JsonHelper.newBuilder(year, "/").append(monthOfYear + 1).
                    append("/0").append(dayOfMonth).
                    toString();
        } else {
            date = JsonHelper.newBuilder(year, "/").
                    append(monthOfYear + 1).append("/").append(dayOfMonth).
                    toString();
        }
        owner.graduateDateView.setEditGone(date);
        // Setting the status to "1" before updateButtonStates lets that call see the date as
        // changed.
        owner.graduateDateStatus = "1";
        owner.updateButtonStates();
    }

}
