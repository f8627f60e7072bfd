/*
 * Dialog for choosing a year and month; every argument, including the listener and the starting
 * day, goes unchanged to YearMonthPickerDialog.
 */
package com.valnovo.macfamily.view;

import android.content.Context;

/**
 * Year-and-month picker; YearMonthPickerDialog does the work (day field hidden).
 */
public class MonthPickerDialog extends YearMonthPickerDialog {

    public MonthPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                             int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }
}
