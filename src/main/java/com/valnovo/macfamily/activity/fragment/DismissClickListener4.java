/*
 * Dialog button listener that only dismisses the dialog; the WomanRecordDetailFragment passed in
 * is not kept.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

class DismissClickListener4 implements DialogInterface.OnClickListener {
    DismissClickListener4(WomanRecordDetailFragment womanRecordDetailFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
