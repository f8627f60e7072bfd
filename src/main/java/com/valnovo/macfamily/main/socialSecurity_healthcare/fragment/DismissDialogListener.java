/*
 * Dialog button listener that only dismisses the dialog; the fragment passed to its constructor is
 * not kept.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(InsuranceTransferFragment anInsuranceTransferFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
