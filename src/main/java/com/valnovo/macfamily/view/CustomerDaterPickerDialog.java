/*
 * With a SurePickListener, show replaces the positive button's click handler, so the base dialog
 * never sees that click: no OnDateSetListener runs and nothing dismisses the dialog. The other
 * constructor behaves like a plain DatePickerDialog.
 */
package com.valnovo.macfamily.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

/**
 * DatePickerDialog that can also hand the picker to a SurePickListener on confirm; with that
 * listener the dialog stays open until the listener dismisses it (it may reject the date).
 */
public class CustomerDaterPickerDialog extends DatePickerDialog {

    public interface SurePickListener {
        void pickDate(DatePicker datePicker);
    }

    private SurePickListener surePickListener;

    public CustomerDaterPickerDialog(Context context, OnDateSetListener listener, int year, int month,
                                     int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }

    public CustomerDaterPickerDialog(Context context, SurePickListener listener, int year, int month,
                                     int dayOfMonth) {
        super(context, null, year, month, dayOfMonth);
        this.surePickListener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (surePickListener != null) {
            // Has to run after super.show(), since getButton returns null until the dialog is
            // created; the handler is set again on every show.
            getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatePicker picker = getDatePicker();
                    // clearFocus commits a value still being typed into the picker's fields before
                    // the listener reads it.
                    picker.clearFocus();
                    surePickListener.pickDate(picker);
                }
            });
        }
    }
}
