/*
 * Turns the three picker wheels' current values into a workDate form value when the dialog button
 * is pressed, then refreshes the form and closes the dialog.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

class WorkDateSetListener implements DialogInterface.OnClickListener{
    final CardExceptionApplyFragment pickerFragment;
    WorkDateSetListener(CardExceptionApplyFragment pickerFragment){
        this.pickerFragment=pickerFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Integer.parseInt drops leading zeros, so month "09" and day "05" become "9" and "5". A
        // non-numeric value throws NumberFormatException before the form is touched.
        String workDate = Integer.parseInt(pickerFragment.yearWheel.getCurrentItemValue()) + "/"
                + Integer.parseInt(pickerFragment.monthWheel.getCurrentItemValue()) + "/"
                + Integer.parseInt(pickerFragment.dayWheel.getCurrentItemValue());
        pickerFragment.formData.put("workDate", workDate);
        pickerFragment.fillForm();
        dialog.cancel();
    }
}
