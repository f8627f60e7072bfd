/*
 * Dialog button handler whose only action is to dismiss the dialog; the stored activity is never
 * read.
 */
package com.valnovo.macfamily.activity;

import android.content.DialogInterface;

class SignDetailDismissListener implements DialogInterface.OnClickListener {

    final SignDetailActivity activity;

    SignDetailDismissListener(SignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
