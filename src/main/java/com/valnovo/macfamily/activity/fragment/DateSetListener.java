/*
 * Date picker callback for the leave form. It formats the picked day as yyyy-MM-dd, writes it into
 * the start or end date field, and asks the form to reload work times with the anchor view.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A day picked for a whole-day leave: type 1 is the start date, type 2 the end date. Each pick
 * asks for the work times of the range, which waits until both dates are chosen.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final ApplyLeaveFragment owner;
    final int type;
    final View anchor;

    DateSetListener(ApplyLeaveFragment owner, int type, View anchor) {
        this.owner = owner;
        this.type = type;
        this.anchor = anchor;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Both DatePicker and Calendar count months from 0, so month passes through unchanged; the
        // formatter writes it counting from 1.
        calendar.set(year, month, day);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
        // Any type other than 1 writes the end date.
        if (type == 1) {
            owner.startDateText.setText(date);
        } else {
            owner.endDateText.setText(date);
        }
        owner.loadWorkTime(anchor);
    }
}
