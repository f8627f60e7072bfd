/*
 * Dialog button listener whose onClick does nothing with the dialog or the button index; it holds
 * a MainFragment reference that onClick never reads.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

/**
 * The "确定" button of the home page's notice dialogs; the dialog closes by itself.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;

    ConfirmClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
