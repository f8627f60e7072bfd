/*
 * Records which approver row's EditText has focus by writing its position and view into
 * WfApproverAdapter's shared fields on focus gain, and clearing both on focus loss.
 */
package com.valnovo.macfamily.adapter;

import android.view.View;
import android.widget.EditText;

class EditFocusListener implements View.OnFocusChangeListener {

    final WfApproverAdapter adapter;
    final int position;
    final EditText editText;

    EditFocusListener(WfApproverAdapter approverAdapter, int position, EditText editText) {
        adapter = approverAdapter;
        this.position = position;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            adapter.selectedPosition = position;
            adapter.empNoInput = editText;
        } else {
            // Both fields are cleared together, so a null selectedPosition means no row input is
            // focused.
            adapter.selectedPosition = null;
            adapter.empNoInput = null;
        }
    }

}
