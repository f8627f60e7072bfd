/*
 * Handles the reply to a password change in ChangePassFragment. On success it calls relogin and
 * shows an information dialog whose button reports RESULT_OK and closes the activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class PasswordChangeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ChangePassFragment owner;

    PasswordChangeCallback(ChangePassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean ok, String content, HttpJsonAsyncOptions options) {
        if (ok) {
            // relogin runs before the dialog appears, not when its button is pressed.
            owner.relogin();
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
            AlertDialog logoutAlert = builder.setIcon(android.R.drawable.ic_dialog_info).setTitle("溫馨提示").setMessage("密码修改成功")
                    .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            owner.getActivity().setResult(Activity.RESULT_OK);
                            owner.getActivity().finish();
                        }
                    }).create();
            logoutAlert.show();
        }
        // Runs on success and failure alike, so the submit button is usable again after a failed
        // attempt.
        owner.submitButton.setEnabled(true);
    }
}
