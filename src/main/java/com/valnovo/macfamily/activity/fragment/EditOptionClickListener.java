/*
 * Handles a tap on one entry of a list-style AlertDialog for the marriage-info edit screen. It
 * reads the chosen option from the dialog's list adapter, closes the dialog and, for field type
 * "1" only, compares the option with the value shown in the owner's marriageView. Through the
 * owner's maritalState and updateSaveButton it then decides whether a change is pending. It also
 * shows or hides the owner's married-detail section.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

import com.valnovo.macfamily.view.CustomDialog;

class EditOptionClickListener implements DialogInterface.OnClickListener {

    final MarriageInfoEditFragment owner;
    final String fieldType;

    EditOptionClickListener(MarriageInfoEditFragment owner, String fieldType) {
        this.owner = owner;
        this.fieldType = fieldType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast only works when the dialog is an AlertDialog built with a list; any other
        // DialogInterface throws ClassCastException here.
        ListAdapter adapter =  ((AlertDialog) dialog).getListView().getAdapter();
        final Object option = adapter.getItem(which);
        dialog.dismiss();
        if ("1".equals(fieldType)) {
            // Picking the value already shown clears maritalState, so the save button reflects "no
            // change", and a warning dialog is shown instead of updating the view.
            if (owner.marriageView.getTexttwo().equals((String) option)) {
                owner.maritalState = "";
                owner.updateSaveButton();
                new CustomDialog.Builder(owner.getActivity()).setTitle("提示").setMessage("        所修改值不能与原值相同！").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            } else {

                owner.marriageView.setEditGone((String) option);
                owner.maritalState = "1";
                owner.updateSaveButton();
            }
            // Visibility is set even when the pick matched the original value, so the detail
            // section always follows the chosen option.
            if ("已婚".equals((String) option)) {
                owner.marriedDetailLayout
                        .setVisibility(View.VISIBLE);
            } else {
                owner.marriedDetailLayout
                        .setVisibility(View.GONE);
            }
        }
    }
}
