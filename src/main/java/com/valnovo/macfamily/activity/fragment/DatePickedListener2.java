/*
 * Checks a date picked in WishSongFragment against a reference Calendar and writes it to
 * playDateView as unpadded year-month-day text only if it passes the three checks below; a
 * rejected date shows a toast and leaves the view unchanged.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import text.JsonHelper;

import java.util.Calendar;

class DatePickedListener2
        implements DatePickerDialog.OnDateSetListener {
    final WishSongFragment fragment;
    final Calendar calendar;

    DatePickedListener2(WishSongFragment wishsongfragment, Calendar calendar1) {
        fragment = wishsongfragment;
        calendar = calendar1;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, so month 0 appears as "-1-" in the text; the
        // comparisons below stay zero-based, as Calendar.MONTH is too.
        String dateText = JsonHelper.builderOf(year, "-").append(month + 1).append("-").append(dayOfMonth).toString();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (year < currentYear) {
            Toast.makeText(fragment.getActivity(), "\u8ACB\u9078\u64C7\u5169\u5929\u4EE5\u5F8C\u7684\u65E5\u671F", Toast.LENGTH_SHORT).show();
        } else if (year == currentYear && month < currentMonth) {
            Toast.makeText(fragment.getActivity(), "\u8ACB\u9078\u64C7\u5169\u5929\u4EE5\u5F8C\u7684\u65E5\u671F", Toast.LENGTH_SHORT).show();
        } else if (year == currentYear && month == currentMonth && dayOfMonth - 2 < currentDay) {
            Toast.makeText(fragment.getActivity(), "\u8ACB\u9078\u64C7\u5169\u5929\u4EE5\u5F8C\u7684\u65E5\u671F", Toast.LENGTH_SHORT).show();
        } else {
            fragment.playDateView.setText(dateText);
        }
    }
}
