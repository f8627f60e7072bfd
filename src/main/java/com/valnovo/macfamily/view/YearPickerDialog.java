/*
 * A holo-light date dialog whose title shows only the selected year and updates as the picker
 * changes; the month and day columns stay visible.
 */
package com.valnovo.macfamily.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * <pre>
 *     @desc  : 标题只显示年份
 * </pre>
 */
public class YearPickerDialog  extends DatePickerDialog {


    public YearPickerDialog(Context context, OnDateSetListener callBack,
                                 int year, int monthOfYear, int dayOfMonth) {
        super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDateChanged(DatePicker view,
                              int year,int month,int date) {
        super.onDateChanged(view, year, month, date);
        setTitle(year+"年");
    }
}
