/*
 * When the agent-picking dialog closes with the agent field left empty, clears both the agent name
 * field and the leave application's agent name. This stops a stale agent from being submitted.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

import text.JsonHelper;

class OnDismissClearListener implements DialogInterface.OnDismissListener
{
    final ApplyLeaveFragment owner;

    OnDismissClearListener(ApplyLeaveFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Empty means the field's text is null or textEquals matches "" for it.
        if ((this.owner.agentEdit.getText().toString() == null) || (JsonHelper.textEquals(this.owner.agentEdit, "")))
        {
            this.owner.agentNameEdit.setText("");
            this.owner.leaveApply.setAgentEmpName("");
        }
    }
}
