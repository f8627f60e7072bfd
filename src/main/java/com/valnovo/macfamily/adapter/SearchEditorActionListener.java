/*
 * Runs an employee lookup when the keyboard's done action fires on an approver row's input,
 * passing the current text and the row's WfModel to WfApproverAdapter.queryEmpInfo.
 */
package com.valnovo.macfamily.adapter;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valnovo.macfamily.bean.WfModel;

class SearchEditorActionListener implements EditText.OnEditorActionListener {

    final WfApproverAdapter adapter;
    final EditText editText;
    final WfModel model;

    SearchEditorActionListener(WfApproverAdapter approverAdapter, EditText editText, WfModel model) {
        adapter = approverAdapter;
        this.editText = editText;
        this.model = model;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Editable text = editText.getText();
            adapter.queryEmpInfo(text.toString(), model);
        }
        // Returning true for every action, not only done, marks each editor action as handled, so
        // the default handling never runs.
        return true;
    }

}
