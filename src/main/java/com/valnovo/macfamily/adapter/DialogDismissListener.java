/*
 * Click listener that dismisses the dialog passed to its constructor, whatever view was clicked.
 */
package com.valnovo.macfamily.adapter;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final AlertDialog dialog;

    DialogDismissListener(WfApproverAdapter adapter, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
