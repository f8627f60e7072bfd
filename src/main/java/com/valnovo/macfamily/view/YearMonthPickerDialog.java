/*
 * A holo-light date dialog that hides the day column, so the user picks only a year and month, and
 * sets its title to the year and month as the selection changes. The day column is found by fixed
 * child positions inside the DatePicker, and any exception while hiding it shows a toast.
 */
package com.valnovo.macfamily.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Toast;

import com.valnovo.macfamily.activity.MainActivity;

/**
 * <pre>
 *     @desc  : 隐藏系统的日历控件的日栏位
 * </pre>
 */
public class YearMonthPickerDialog extends DatePickerDialog{

    public YearMonthPickerDialog(Context context, OnDateSetListener callBack,
                                 int year, int monthOfYear, int dayOfMonth) {
        super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);
        initDayView();
    }

    /**
     * Depth-first search that returns the first DatePicker under group, or null if group is null
     * or holds none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    private void initDayView(){
        try {
            DatePicker dp =  getDatePicker();
            // Finds the day column by position: the picker's first child, then that view's first
            // child, then its child at index 2. A different view tree throws a ClassCastException
            // or NullPointerException, which the catch below handles.
            View dayView = ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2);
            if (dayView != null) {
                dayView.setVisibility(View.GONE);
            }

        } catch (Exception e){
            // The toast uses MainActivity.instance as its context, not the dialog's context.
            Toast.makeText(MainActivity.instance,"日期控件异常，请重新打页面查看！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDateChanged(DatePicker view,
                              int year,int month,int date) {
        super.onDateChanged(view, year, month, date);
        // month is zero-based, so 1 is added before display; month 0 shows as 1月.
        setTitle(new StringBuilder(year+"年").append(month+1).append("月").toString());
    }
}
