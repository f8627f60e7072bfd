/*
 * Item listener for the cash gift type popup of MaritalInfoFragment; data holds the labels in the
 * same order as the dropdown rows.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picks a cash gift type in the dropdown: shows it in the type field, closes the dropdown and lets
 * the fragment adapt the form to it.
 */
class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final MaritalInfoFragment fragment;
    final String[] data;

    DropdownItemClickListener(MaritalInfoFragment fragment, String[] data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.cashgiftTypeText.setText(data[position]);
        fragment.cashTypePopup.dismiss();
        // Gets the row position, not the label, and runs after the popup has closed, so data and
        // the fragment's type handling must share one order.
        fragment.onCashTypeSelected(position);
    }
}
