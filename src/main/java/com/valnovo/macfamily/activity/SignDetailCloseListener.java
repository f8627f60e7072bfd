/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the stored activity is
 * never read.
 */
package com.valnovo.macfamily.activity;

import android.content.DialogInterface;

class SignDetailCloseListener implements DialogInterface.OnClickListener {

    final SignDetailActivity activity;

    SignDetailCloseListener(SignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
