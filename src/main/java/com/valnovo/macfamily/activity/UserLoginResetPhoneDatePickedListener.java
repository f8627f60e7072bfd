package com.valnovo.macfamily.activity;

import java.text.SimpleDateFormat;
import java.util.Date;

class UserLoginResetPhoneDatePickedListener implements com.jzxiang.pickerview.e.a{
    final UserLoginResetPhoneActivity activity;

    UserLoginResetPhoneDatePickedListener(UserLoginResetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.jzxiang.pickerview.a timePickerView, long millSeconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        activity.entryDate = sdf.format(new Date(millSeconds));
        activity.binding.entryDateText.setText(activity.entryDate + "");
    }
}
