/*
 * verify asks KeyguardManager for a confirm-credential intent. When there is one, it adds a
 * headless ConfirmFragment to the caller's activity; the fragment launches the intent on start,
 * then removes itself and reports the lock screen's result. Without an intent, the callback is
 * answered at once with true, before verify returns.
 */
package com.valnovo.macfamily.util.verify;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Confirms that the person holding the device is its owner, through the device's own lock screen
 * (PIN, pattern, password or fingerprint). A device without a secure lock has nothing to confirm
 * against and passes.
 */
public class VerifyManager {

    public interface VerifyCallback {
        void onVerify(boolean verified);
    }

    private static VerifyManager instance;

    public static synchronized VerifyManager getInstance() {
        if (instance == null) {
            instance = new VerifyManager();
        }
        return instance;
    }

    public void verify(Context context, VerifyCallback callback) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service or an unsecured device yields null, and the next step counts
        // that as passed.
        Intent confirm = keyguard == null || !keyguard.isDeviceSecure() ? null
                : keyguard.createConfirmDeviceCredentialIntent("身份验证", "请验证身份后打卡");
        if (confirm == null) {
            callback.onVerify(true);
            return;
        }
        // The context must be a FragmentActivity or the cast below throws; commitNow attaches the
        // fragment synchronously, so it is started along with the activity.
        ConfirmFragment fragment = new ConfirmFragment();
        fragment.confirm = confirm;
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, "verify").commitNow();
    }

    /** Starts the lock screen and hands its answer to the callback. */
    public static class ConfirmFragment extends Fragment {
        Intent confirm;
        VerifyCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            if (confirm != null) {
                startActivityForResult(confirm, 1);
                // Cleared so that a later onStart, such as when the lock screen returns, does not
                // launch it again.
                confirm = null;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            getParentFragmentManager().beginTransaction().remove(this).commit();
            if (callback != null) {
                // Only RESULT_OK counts as verified; backing out of the lock screen reports false.
                callback.onVerify(resultCode == Activity.RESULT_OK);
            }
        }
    }
}
