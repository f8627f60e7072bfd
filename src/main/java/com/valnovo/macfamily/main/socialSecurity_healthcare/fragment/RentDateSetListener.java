/*
 * Handles the fund-apply fragment's rent date pickers. dateType 1 writes the start date and sets
 * the end date six months later; dateType 2 writes only the end date; any other value does
 * nothing.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.valnovo.macfamily.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

class RentDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final int dateType;
    private final FundApplyFragment fragment;

    RentDateSetListener(FundApplyFragment fragment, int dateType) {
        this.fragment = fragment;
        this.dateType = dateType;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, hence the +1. Parts are not padded, so month index 2
        // and day 9 give "-3-9".
        StringBuilder dateStr = new StringBuilder().append(year).append("-").append(month + 1).append("-").append(dayOfMonth);
        if (dateType == 1) {
            fragment.mRentStartDate.setText(dateStr);
            Date date = DateUtil.parseDate(dateStr.toString());

            Calendar calendar = Calendar.getInstance();
            Date d = new Date();
            calendar.setTime(date);
            // Calendar.add clamps at month end: a start on the 31st whose sixth following month
            // has 30 days ends on the 30th.
            calendar.add(Calendar.MONTH, 6);
            fragment.mRentEndDate.setText(DateUtil.formatDate(calendar.getTime()));

        } else if (dateType == 2) {
            fragment.mRentEndDate.setText(dateStr);
        }
    }
}
