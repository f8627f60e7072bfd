package com.valnovo.macfamily.adapter;

import android.content.DialogInterface;

/**
 * Runs the delete on the adapter with the file and position stored in the click listener.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    DeleteConfirmListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeleteClickListener clickListener = this.listener;
        clickListener.picker.delete(clickListener.file, clickListener.position);
    }
}
