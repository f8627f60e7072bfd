/*
 * Closes the dialog whose button was clicked; nothing else happens.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener
{
    /**
     * The fragment argument is accepted but never stored.
     */
    DismissClickListener3(CertificateApplyFragment fragment)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
