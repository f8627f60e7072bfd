/*
 * Date picker handler on the phone reset screen. It formats the picked time as yyyy-MM-dd in the
 * default time zone, stores it in inZentariaDate, and shows it in the entry date field.
 */
package com.valnovo.macfamily.activity;

import java.text.SimpleDateFormat;
import java.util.Date;

class UserLoginResetPhoneDatePickedListener implements com.jzxiang.pickerview.listener.OnDateSetListener{
    final UserLoginResetPhoneActivity activity;

    UserLoginResetPhoneDatePickedListener(UserLoginResetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(com.jzxiang.pickerview.TimePickerDialog timePickerView, long millSeconds) {
        // The pattern keeps only the day, so any time-of-day part of millSeconds is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        activity.inZentariaDate = sdf.format(new Date(millSeconds));
        activity.binding.entryDateText.setText(activity.inZentariaDate + "");
    }
}
