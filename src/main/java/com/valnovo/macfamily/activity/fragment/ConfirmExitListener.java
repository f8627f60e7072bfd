/*
 * Dialog button listener that dismisses the dialog, then sets RESULT_OK and finishes the activity
 * hosting the given ChangePhoneFragment, whichever button was pressed.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    final ChangePhoneFragment fragment;

    ConfirmExitListener(ChangePhoneFragment changePhoneFragment) {
        this.fragment = changePhoneFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.getActivity().setResult(Activity.RESULT_OK);
        this.fragment.getActivity().finish();
    }
}
