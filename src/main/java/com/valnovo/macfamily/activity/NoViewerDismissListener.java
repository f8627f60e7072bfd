/*
 * Dialog button handler for the notice shown when no installed app can open a file; any button
 * only dismisses the dialog and leaves the activity as it is.
 */
package com.valnovo.macfamily.activity;

import android.content.DialogInterface;

/**
 * Closes the "no app can open this file" notice.
 */
class NoViewerDismissListener implements DialogInterface.OnClickListener {
    final SignDetailActivity activity;

    NoViewerDismissListener(SignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
