package com.valnovo.macfamily.upload;

import android.content.DialogInterface;

/**
 * Confirm button of the delete dialog; removes the row through the adapter that owns it.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteImageListener owner;

    DeleteConfirmListener(DeleteImageListener _owner) {
        owner=_owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.adapter.removeItem(owner.position);
    }
}
