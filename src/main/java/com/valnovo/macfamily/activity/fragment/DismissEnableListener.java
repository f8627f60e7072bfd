/*
 * Re-enables the owner's save button and closes the dialog when the dialog button it is attached
 * to is pressed.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

class DismissEnableListener implements DialogInterface.OnClickListener {

    final MaritalInfoFragment owner;

    DismissEnableListener(MaritalInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.saveButton.setEnabled(true);
        dialog.dismiss();
    }
}
