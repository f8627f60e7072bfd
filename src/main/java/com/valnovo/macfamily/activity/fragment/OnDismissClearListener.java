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
        if ((this.owner.agentEdit.getText().toString() == null) || (JsonHelper.textEquals(this.owner.agentEdit, "")))
        {
            this.owner.agentNameEdit.setText("");
            this.owner.leaveApply.setAgentEmpName("");
        }
    }
}
