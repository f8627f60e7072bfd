/*
 * Button handler for the success dialog of an application form.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

/**
 * OK on the "application submitted" dialog: closes it and ends the screen with RESULT_OK, so the
 * list that opened it reloads.
 */
class ApplySuccessDialogListener implements DialogInterface.OnClickListener {
    final Fragment fragment;

    ApplySuccessDialogListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it closes even when the fragment is detached.
        dialog.dismiss();
        // A detached fragment has no activity to finish, so then only the dialog closes.
        if (fragment.getActivity() != null) {
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        }
    }
}
