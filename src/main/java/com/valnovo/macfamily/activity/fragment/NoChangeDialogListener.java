/*
 * Dialog button handler shared by fragments. It dismisses the notice and does nothing else; the
 * owner fragment is held but not touched.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

/**
 * Closes the "nothing changed, nothing to save" notice; the form stays as it is.
 */
class NoChangeDialogListener implements DialogInterface.OnClickListener {
    final Fragment owner;

    NoChangeDialogListener(Fragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
