/*
 * Handles a pick in MaritalInfoFragment's choice dialog. It reads the chosen item from the
 * dialog's list, closes the dialog and shows the choice. Based on the choice it shows or hides the
 * partner employee-number fields, then adjusts the certificate-date row by gift type.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import text.JsonHelper;

class MaritalChoiceListener implements DialogInterface.OnClickListener {
    final MaritalInfoFragment owner;

    MaritalChoiceListener(MaritalInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog cd = (AlertDialog) dialog;
        ListView list = cd.getListView();
        Object item = list.getAdapter().getItem(which);
        cd.dismiss();
        owner.companyClientText.setText((String) item);
        // For "是", the no-company layout, the partner number layout and the verify text become
        // visible. Any other item clears the partner number and hides the latter two, but leaves
        // noCompanyLayout as it was.
        if ("是".equals(item)) {
            owner.noCompanyLayout.setVisibility(View.VISIBLE);
            owner.partnerEmpNoLayout.setVisibility(View.VISIBLE);
            owner.empNoVerifyText.setVisibility(View.VISIBLE);
        } else {
            owner.partnerEmpNoText.setText("");
            owner.partnerEmpNoLayout.setVisibility(View.GONE);
            owner.empNoVerifyText.setVisibility(View.GONE);
        }
        // The certificate-date row follows the cash-gift type text: it is shown for 结婚, hidden for
        // 生育, and left unchanged for any other type.
        if (JsonHelper.textEquals(owner.cashgiftTypeText, "结婚")) {
            owner.certDateLayout.setVisibility(View.VISIBLE);
        } else if (JsonHelper.textEquals(owner.cashgiftTypeText, "生育")) {
            owner.certDateLayout.setVisibility(View.GONE);
        }
    }
}
