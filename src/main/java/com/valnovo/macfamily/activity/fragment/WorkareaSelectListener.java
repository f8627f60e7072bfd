package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

class WorkareaSelectListener implements DialogInterface.OnClickListener {
    final CardExceptionApplyFragment owner;

    WorkareaSelectListener(CardExceptionApplyFragment owner) {
        this.owner = owner;
    }

    /**
     * The pick position is assumed to match the index in classList, so the two lists must stay in
     * the same order.
     */
    public void onClick(DialogInterface dialog, int which) {
        String text = ((AlertDialog) dialog).getListView().getAdapter().getItem(which).toString();
        String clsNo = owner.classList.getJSONObject(which).getString("clsNo");
        owner.formData.put("actualWorktime", clsNo);
        dialog.dismiss();
        // The form is filled again after the dialog closes so it shows the new actualWorktime.
        owner.fillForm();
    }
}
