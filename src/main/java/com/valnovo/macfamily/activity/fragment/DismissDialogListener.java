/*
 * Dialog button listener that only dismisses the dialog it is attached to; the owner argument is
 * ignored.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(UserRegisterFragment owner){
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
