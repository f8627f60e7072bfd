/*
 * Dialog button handler that dismisses the dialog, then sets RESULT_OK on the owning fragment's
 * activity and finishes that activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final PhoneChangeFragment3 owner;

    FinishOnClickListener(PhoneChangeFragment3 owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.getActivity().setResult(Activity.RESULT_OK);
        owner.getActivity().finish();
    }
}
