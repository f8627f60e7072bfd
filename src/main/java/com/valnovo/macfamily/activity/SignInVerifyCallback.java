/*
 * Bridges VerifyManager's owner check to the check-in activity, feeding success into the same
 * result path a returning screen would use.
 */
package com.valnovo.macfamily.activity;

import android.app.Activity;
import android.content.Intent;

import com.valnovo.macfamily.util.verify.VerifyManager;

/**
 * Hands the owner check to the check-in screen as the verification result it reads (isVerify);
 * a failed check shows the given text.
 */
class SignInVerifyCallback implements VerifyManager.VerifyCallback {
    final AttdntSignInActivityCopy activity;
    final String text;

    SignInVerifyCallback(AttdntSignInActivityCopy activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onVerify(boolean verified) {
        if (!verified) {
            // A failed check only shows the text, passing 2000 to showToast, and never reaches
            // onActivityResult.
            activity.showToast(text, 2000);
            return;
        }
        Intent data = new Intent();
        data.putExtra("isVerify", true);
        // Calls onActivityResult directly with request code 0 and RESULT_OK, so the activity
        // handles the success as if a started screen had returned it.
        activity.onActivityResult(0, Activity.RESULT_OK, data);
    }
}
