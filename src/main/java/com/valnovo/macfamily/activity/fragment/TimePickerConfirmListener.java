/*
 * Positive-button handler for the time picker dialog of CardExceptionApplyBFragment; it reads the
 * owner's five wheel fields and writes actualWorkTimeView.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

/**
 * Puts the time chosen on the wheels into the actual work time field, in the form the rest of the
 * screen parses ("yyyy年MM月dd日 HH时mm分").
 */
class TimePickerConfirmListener implements DialogInterface.OnClickListener {
    final CardExceptionApplyBFragment owner;

    TimePickerConfirmListener(CardExceptionApplyBFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each wheel value is inserted as returned, so any zero-padding comes from the wheel
        // items; e.g. year Y, month M, day D, hour H and minute m give Y年M月D日 H时m分.
        owner.actualWorkTimeView.setText(owner.yearWheel.getCurrentItemValue() + "年"
                + owner.monthWheel.getCurrentItemValue() + "月"
                + owner.dayWheel.getCurrentItemValue() + "日 "
                + owner.hourWheel.getCurrentItemValue() + "时"
                + owner.minuteWheel.getCurrentItemValue() + "分");
        dialog.dismiss();
    }
}
