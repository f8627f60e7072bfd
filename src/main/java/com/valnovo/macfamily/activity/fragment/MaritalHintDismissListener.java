/*
 * Dialog button handler that only dismisses the dialog; the held fragment is never read and no
 * state changes.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

/**
 * Closes the hint that the marital status must be kept up in the personal info first.
 */
class MaritalHintDismissListener implements DialogInterface.OnClickListener {
    final MaritalInfoFragment fragment;

    MaritalHintDismissListener(MaritalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
