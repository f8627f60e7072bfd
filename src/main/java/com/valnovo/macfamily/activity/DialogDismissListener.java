/*
 * A dialog button listener for SignDetailActivity that only closes its dialog, whichever button
 * index is pressed.
 */
package com.valnovo.macfamily.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final SignDetailActivity activity;
    DialogDismissListener(SignDetailActivity signDetailActivity) {
        this.activity = signDetailActivity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
