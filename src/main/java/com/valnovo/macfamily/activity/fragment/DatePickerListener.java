/*
 * Receives the picked ID end date and shows it on the owner's field as year/month/day. It then
 * sets idEndDateStatus to "1" and asks the owner to re-check whether submitting is allowed.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import text.JsonHelper;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    final PersonInfoChangeFragment owner;

    DatePickerListener(PersonInfoChangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, hence the +1. Month 0 with day 5 gives ".../1/5", with
        // no zero padding.
        String ed = JsonHelper.builder(year, "/")
                .append(month + 1).append("/")
                .append(dayOfMonth).toString();
        owner.idEndDateView.setEditGone(ed);
        owner.idEndDateStatus = "1";
        owner.updateSubmitState();
    }
}
