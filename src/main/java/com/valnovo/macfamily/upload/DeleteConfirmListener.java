package com.valnovo.macfamily.upload;

import android.content.DialogInterface;

/**
 * Positive button of the delete dialog. It deletes using the bean and position the click listener
 * captured.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener{
    final DeleteClickListener listener;

    DeleteConfirmListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.adapter.delete(listener.bean, listener.position);
    }
}
