/*
 * Closes the dialog when its button is tapped. The fragment passed to the constructor is not kept.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    DismissOnClickListener(NoticeListFragment noticeListFragment) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
