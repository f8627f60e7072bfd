/*
 * Dialog button handler that only dismisses its dialog; the activity reference is kept but unused
 * here.
 */
package com.valnovo.macfamily.activity;

import android.content.DialogInterface;

class SignDetailDismissAlertListener implements DialogInterface.OnClickListener {

    final SignDetailActivity activity;

    SignDetailDismissAlertListener(SignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
