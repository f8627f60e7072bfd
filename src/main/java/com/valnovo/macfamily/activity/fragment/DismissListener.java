/*
 * A dialog button listener that only dismisses the dialog it was clicked in; the fragment given to
 * the constructor is not kept.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	DismissListener(DownAndOpenFragment me) {
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}

}
