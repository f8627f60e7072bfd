/*
 * Runnable that reacts only to result code 550: it dismisses the given dialog and opens
 * UserLoginActivity from the owner's context. Any other code leaves everything unchanged.
 */
package com.valnovo.macfamily.util;

import android.content.Intent;

import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.view.CustomDialog;

class LoginRedirectRunnable implements Runnable {
    final HttpRequestManager.HttpJsonResult result; final CustomDialog dialog;
    final HttpRequestManager owner;

    LoginRedirectRunnable(HttpRequestManager owner, HttpRequestManager.HttpJsonResult result, CustomDialog dialog) {
        this.owner = owner;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (result.getCode() == 550) {
            // The dialog is closed first so it does not stay behind the login screen.
            dialog.dismiss();
            Intent intent = new Intent(owner.context, UserLoginActivity.class);
            owner.context.startActivity(intent);
        }
    }
}
