/*
 * Button handler for the no-unread notice that only dismisses the dialog. It keeps no state, and
 * the fragment passed to the constructor is not stored.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

/**
 * The "确定" of the notice that there are no unread messages: closes it. Shared by the message
 * lists (NoticeDetailFragments, DatingMsgNoticeListFragments).
 */
class NoUnreadDialogListener implements DialogInterface.OnClickListener {

    NoUnreadDialogListener(Fragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
