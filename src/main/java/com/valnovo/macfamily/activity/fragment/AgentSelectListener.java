/*
 * Handles a tap in an agent-selection list dialog. It reads the tapped entry from the dialog's own
 * adapter and closes the dialog. For agent type "6" only, it copies the employee number at the
 * front of the entry into the owning leave form's agent field and into its leave-application
 * record.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

import text.JsonHelper;

/**
 * Dialog click listener bound to one leave form and one agent type, both fixed at construction.
 */
class AgentSelectListener implements DialogInterface.OnClickListener {
    final ApplyLeaveFragment owner;
    final String agentType;

    AgentSelectListener(ApplyLeaveFragment owner, String agentType) {
        this.owner = owner;
        this.agentType = agentType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The item comes from the dialog's list adapter by index, so the dialog must have been
        // built as a list dialog.
        ListView listView = ((AlertDialog) dialog).getListView();
        ListAdapter listAdapter = listView.getAdapter();
        Object item = listAdapter.getItem(which);
        dialog.dismiss();
        if ("6".equals(agentType)) {
            String selectedItem = (String) item;
            // The employee number is the text before the first hyphen; for example, "A123-Name"
            // gives "A123".
            String empNo = selectedItem.substring(0, selectedItem.indexOf("-"));
            if (!empNo.equals("")) {
                owner.agentEdit.setText(empNo);
                owner.leaveApply.setAgentEmpNo(empNo);
            } else {
                if (owner.agentEdit.getText().toString() != null && !JsonHelper.textEquals(owner.agentEdit, "")) {
                    owner.agentEdit.setHint("将由姓名获得");
                    owner.agentEdit.setText("");
                }
            }
        }

    }
}
