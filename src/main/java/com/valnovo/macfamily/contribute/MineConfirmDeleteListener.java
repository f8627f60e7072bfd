/*
 * Handles the confirm button of the delete dialog by calling deleteContribute with the holder's
 * layout position, read at that moment rather than at bind time.
 */
package com.valnovo.macfamily.contribute;

import android.content.DialogInterface;

class MineConfirmDeleteListener implements DialogInterface.OnClickListener {
	private final MineDeleteClickListener listener;

	MineConfirmDeleteListener(MineDeleteClickListener mineDeleteClickListener) {
		this.listener = mineDeleteClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.mineAdapter.deleteContribute(listener.info, listener.helper.getLayoutPosition());
	}
}
