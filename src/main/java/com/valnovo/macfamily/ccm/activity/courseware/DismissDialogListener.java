/*
 * Dialog button listener that only dismisses the dialog it belongs to; the fragment passed to the
 * constructor is not stored.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(CoursewareDetailFragment detailFragment) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
