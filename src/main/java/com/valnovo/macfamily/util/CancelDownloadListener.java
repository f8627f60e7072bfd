/*
 * Handles the negative button of the mobile-data confirmation dialog by closing the update dialog
 * held by the owning UpdateClickListener and then calling the caller's UpdateCallback, if one was
 * given.
 */
package com.valnovo.macfamily.util;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final UpdateClickListener updateClick;

    CancelDownloadListener(UpdateClickListener updateClick) {
        this.updateClick = updateClick;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        updateClick.dialog.dismiss();
        SystemUtil.UpdateCallback callback = updateClick.versionListener.updateCheck.updateCallback;
        if (callback != null) {
            callback.onDone();
        }
    }
}
