/*
 * Dialog button listener that closes its dialog on a click.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    DismissDialogListener2(LibraryAllElebookFragment libraryAllElebookFragment) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Dismisses whichever button was pressed; the which index is not checked.
        dialogInterface.dismiss();
    }
}
