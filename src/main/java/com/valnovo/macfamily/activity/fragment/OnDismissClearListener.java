package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

import text.JsonHelper;

class OnDismissClearListener implements DialogInterface.OnDismissListener
{
    final ApplyLeaveFragment owner;

    OnDismissClearListener(ApplyLeaveFragment paramApplyLeaveFragment)
    {
        this.owner = paramApplyLeaveFragment;
    }

    @Override
    public void onDismiss(DialogInterface paramDialogInterface)
    {
        if ((this.owner.agentNoInput.getText().toString() == null) || (JsonHelper.textEquals(this.owner.agentNoInput, "")))
        {
            this.owner.agentNameView.setText("");
            this.owner.agentSelector.setAgentEmpName("");
        }
    }
}
