/*
 * Copies the tapped entry of a list dialog into a given TextView and closes the dialog.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

class ListItemClickListener implements DialogInterface.OnClickListener {

    final TextView label;

    /**
     * The fragment argument is not kept; only the label is used.
     */
    ListItemClickListener(InsuranceTransferFragment insuranceTransferFragment, TextView label) {
        this.label = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog must be an android.app.AlertDialog built with a list whose adapter items are
        // Strings, since the item is cast without a check.
        AlertDialog ad = (AlertDialog)dialog;
        ListView lv=ad.getListView();
        ListAdapter adapter = lv.getAdapter();
        Object item = adapter.getItem(which);
        label.setText((String) item);
        dialog.dismiss();
    }
}
