/*
 * Dialog button handler that dismisses the dialog first and then calls approveTask on the sign
 * detail activity.
 */
package com.valnovo.macfamily.activity;

import android.content.DialogInterface;

class SignDetailRetryListener implements DialogInterface.OnClickListener {

    final SignDetailActivity activity;

    SignDetailRetryListener(SignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.approveTask();
    }
}
