/*
 * Confirms the date picker. It reads the current values of the owner's wheels, joins them as
 * year-month-day and, when withTime is set, appends hour:minute. It then writes that text into the
 * target view and cancels the dialog. The owner's wheels must already be created by showDatePicker
 * before the button is pressed.
 */
package com.valnovo.macfamily.util;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import text.JsonHelper;

class DateTimeConfirmListener implements DialogInterface.OnClickListener {
    final MiscUtils owner;
    final boolean withTime;
    final View target;

    DateTimeConfirmListener(MiscUtils owner, boolean withTime, View view) {
        this.owner = owner;
        this.withTime = withTime;
        this.target = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        //获取日期
        String date = owner.yearWheel.getCurrentItemValue() + "-"
                + owner.monthWheel.getCurrentItemValue() + "-"
                + owner.dayWheel.getCurrentItemValue();

        if (withTime) {
            StringBuilder builder = JsonHelper.joinWith(date, " ");
            builder.append(owner.hourWheel.getCurrentItemValue())
                    .append(":").append(owner.minuteWheel.getCurrentItemValue());

            date = builder.toString();
        }

        String type = target.getClass().getName();
        //赋值给当前对象
        if (type.indexOf("EditText") > 0) {
            ((EditText) target).setText(date);
        } else if (type.indexOf("TextView") > 0) {
            ((TextView) target).setText(date);
        }
        dialog.cancel();
    }
}
