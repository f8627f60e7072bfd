package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener
{
    DismissClickListener3(CertificateApplyFragment paramMessageListFragment)
    {
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.dismiss();
    }
}
