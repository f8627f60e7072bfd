/*
 * Handles the cancel button of the update dialog that VersionCheckListener shows: it closes that
 * dialog and calls the caller's UpdateCallback, when not null, so the flow that started the
 * version check can go on.
 */
package com.valnovo.macfamily.util;

import android.app.Dialog;
import android.view.View;

class CancelUpdateClickListener implements View.OnClickListener {
    final VersionCheckListener versionListener;
    final Dialog dialog;

    CancelUpdateClickListener(VersionCheckListener versionListener, Dialog dialog) {
        this.versionListener = versionListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SystemUtil.UpdateCallback callback = versionListener.updateCheck.updateCallback;
        if (callback != null) {
            callback.onDone();
        }
    }
}
