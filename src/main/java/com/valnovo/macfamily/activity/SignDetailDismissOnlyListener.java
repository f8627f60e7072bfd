/*
 * Dialog button handler that dismisses its dialog and nothing more; the activity reference is kept
 * but unused.
 */
package com.valnovo.macfamily.activity;

import android.content.DialogInterface;

class SignDetailDismissOnlyListener implements DialogInterface.OnClickListener {

    final SignDetailActivity activity;

    SignDetailDismissOnlyListener(SignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
