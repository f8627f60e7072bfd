/*
 * Ends a timed-out face sign-in. It hides the progress indicator and shows a non-cancelable dialog
 * saying the face scan timed out. Confirming finishes the activity.
 */
package com.valnovo.macfamily.main.workAttendance.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SignTimeoutRunnable implements Runnable {
    final FaceSignActivity activity;

    SignTimeoutRunnable(FaceSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FaceSignActivity.hideProgress(this.activity);
        new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_info).setTitle("溫馨提示").setCancelable(false).setMessage("刷脸超时，请重新打开人脸识别打卡功能！").setPositiveButton("確認", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity is finished before the dialog is dismissed, and no reset or retry
                // is offered.
                SignTimeoutRunnable.this.activity.finish();
                dialog.dismiss();
            }
        }).show();
    }
}
