/*
 * Positive-button handlers for confirmation dialogs that read the fields of the listener that
 * created them. DeleteConfirmListener passes bean and position to the adapter's delete.
 * ImageDeleteConfirmListener passes only the position to removeItem.
 */
package com.valnovo.macfamily.upload;

import android.content.DialogInterface;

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

class ImageDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteImageListener owner;

    ImageDeleteConfirmListener(DeleteImageListener _owner) {
        owner=_owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.adapter.removeItem(owner.position);
    }
}
