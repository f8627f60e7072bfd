/*
 * Closes the host activity when any button of the dialog is pressed, ignoring which one.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final InsuReimburseFragment fragment;

    FinishOnClickListener(InsuReimburseFragment fragmnt) {
        this.fragment = fragmnt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getActivity must not be null here, so the fragment must still be attached when the
        // button is pressed.
        fragment.getActivity().finish();
    }
}
