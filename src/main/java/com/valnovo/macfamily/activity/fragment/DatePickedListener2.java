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
    public void onDateSet(DatePicker datepicker, int i, int j, int k) {
        // The month from the picker is 0-based, so one is added for display: picking the third
        // month, day 5 of 2024, gives "2024-3-5", with no zero padding.
        String dateText = JsonHelper.builderOf(i, "-").append(j + 1).append("-").append(k).toString();
        int l = calendar.get(Calendar.YEAR);
        int i1 = calendar.get(Calendar.MONTH);
        int j1 = calendar.get(Calendar.DAY_OF_MONTH);
        if (i < l) {
            Toast.makeText(fragment.getActivity(), "\u8ACB\u9078\u64C7\u5169\u5929\u4EE5\u5F8C\u7684\u65E5\u671F", Toast.LENGTH_SHORT).show();
        } else if (i == l && j < i1) {
            Toast.makeText(fragment.getActivity(), "\u8ACB\u9078\u64C7\u5169\u5929\u4EE5\u5F8C\u7684\u65E5\u671F", Toast.LENGTH_SHORT).show();
        } else if (i == l && j == i1 && k - 2 < j1) {
            Toast.makeText(fragment.getActivity(), "\u8ACB\u9078\u64C7\u5169\u5929\u4EE5\u5F8C\u7684\u65E5\u671F", Toast.LENGTH_SHORT).show();
        } else {
            fragment.playDateView.setText(dateText);
        }
    }
}
