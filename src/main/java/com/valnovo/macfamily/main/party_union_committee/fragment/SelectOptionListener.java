/*
 * One class serves all three option dialogs. The kind chosen at construction picks the field, and
 * an unknown kind only dismisses the dialog.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Puts the picked dialog item into the complaint form: kind 0 the complaint type, kind 1 the
 * target type, kind 2 the target scope.
 */
class SelectOptionListener implements DialogInterface.OnClickListener {
    final ComplainPartyDetailFragment fragment;
    final int kind;

    SelectOptionListener(ComplainPartyDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The picked text is read back from the dialog's own list adapter. The dialog must
        // therefore be an AlertDialog with a list of String items, or the casts throw
        // ClassCastException.
        String choice = (String) ((AlertDialog) dialog).getListView().getAdapter().getItem(which);
        if (kind == 0) {
            fragment.complainTypeText.setText(choice);
        } else if (kind == 1) {
            fragment.targetTypeText.setText(choice);
        } else if (kind == 2) {
            fragment.targetScopeText.setText(choice);
        }
        dialog.dismiss();
    }
}
