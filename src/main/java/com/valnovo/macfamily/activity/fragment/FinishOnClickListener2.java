/*
 * Dialog button handler that dismisses the dialog and then finishes the activity hosting the given
 * marital-info fragment, closing that screen.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

class FinishOnClickListener2 implements DialogInterface.OnClickListener {
    final MaritalInfoFragment maritalInfoFragment;

    FinishOnClickListener2(MaritalInfoFragment maritalInfoFragment) {
        this.maritalInfoFragment = maritalInfoFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        maritalInfoFragment.getActivity().finish();
    }
}
