package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Handles a pick in a CardExceptionApplyFragment's work-area list dialog. It stores the chosen
 * text under "actualWorkarea" in formData and then refills the form.
 */
class WorkareaDialogClickListener implements DialogInterface.OnClickListener {

    final CardExceptionApplyFragment workareaFragment;

    WorkareaDialogClickListener(CardExceptionApplyFragment whom) {
        this.workareaFragment = whom;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value is the string form of the adapter item at the tapped position, read straight
        // from the dialog's list.
        String workarea = ((AlertDialog) dialog).getListView().getAdapter().getItem(which).toString();
        workareaFragment.formData.put("actualWorkarea", workarea);
        dialog.dismiss();
        workareaFragment.fillForm();
    }
}
