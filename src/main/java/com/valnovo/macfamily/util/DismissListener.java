/*
 * Click listener that closes the dialog it was built with, whatever view was clicked.
 */
package com.valnovo.macfamily.util;

import android.app.AlertDialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {

	final AlertDialog dialog;

	DismissListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
