/*
 * Handles a pick in the unusual-reason list dialog of CardExceptionApplyFragment. It records the
 * chosen reason's name and code in formData, shows the input box that code needs, then closes the
 * dialog and refreshes the form.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

class UnusualReasonDialogListener implements DialogInterface.OnClickListener {
    final CardExceptionApplyFragment owner;

    UnusualReasonDialogListener(CardExceptionApplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog select = (AlertDialog) dialog;
        ListView selectList = select.getListView();
        // The same index which serves both the adapter item and reasonList, so the dialog's items
        // must be in reasonList's order.
        String reason = selectList.getAdapter().getItem(which).toString();
        owner.formData.put("reasonName", reason);
        JSONObject jsonObject = owner.reasonList.getJSONObject(which);
        String reasonId = jsonObject.getString("codeid");
        owner.formData.put("unusualReason", reasonId);

        // Codes 2901 to 2904 and 27207 share showDayOnlyLayout. 47974 shows only the class box and
        // 26769 only the area box, and any other code hides all three boxes.
        switch (reasonId) {
            case "2901":
            case "2902":
            case "2903":
            case "2904":
            case "27207":
                owner.showDayOnlyLayout();
                break;
            case "47974":
                owner.viewHolder.selectClassBox.setVisibility(View.VISIBLE);
                owner.viewHolder.selectTimeBox.setVisibility(View.GONE);
                owner.viewHolder.selectAreaBox.setVisibility(View.GONE);
                break;
            case "26769":
                owner.viewHolder.selectAreaBox.setVisibility(View.VISIBLE);
                owner.viewHolder.selectTimeBox.setVisibility(View.GONE);
                owner.viewHolder.selectClassBox.setVisibility(View.GONE);
                break;
            default:
                owner.viewHolder.selectAreaBox.setVisibility(View.GONE);
                owner.viewHolder.selectTimeBox.setVisibility(View.GONE);
                owner.viewHolder.selectClassBox.setVisibility(View.GONE);
        }

        dialog.dismiss();
        // fillForm runs after formData and the boxes are updated, so it sees the new reason.
        owner.fillForm();
    }
}
