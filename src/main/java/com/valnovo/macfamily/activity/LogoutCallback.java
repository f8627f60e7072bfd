/*
 * Completes a logout request from SettingActivity. The logout control gets its saved label back
 * and is re-enabled, and the optional listener learns the outcome. On success the stored login
 * user is replaced with an empty one, the message service is logged out, and the login screen
 * opens. On failure the stored token is cleared only when the session data is already incomplete.
 */
package com.valnovo.macfamily.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.LanguageTranslator;

class LogoutCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SettingActivity activity;
    final String message;
    final SettingActivity.LogoutListener listener;

    LogoutCallback(SettingActivity settingActivity, String str, SettingActivity.LogoutListener logoutListener) {
        this.activity = settingActivity;
        this.message = str;
        this.listener = logoutListener;
    }

    @Override
    public void callback(boolean z, String str, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        // This runs before any branch, so the control is re-enabled whether or not the logout
        // succeeded.
        this.activity.binding.logoutText.setText(this.message);
        this.activity.binding.logoutLayout.setEnabled(true);
        if (this.listener != null) {
            this.listener.onResult(z);
        }
        if (z) {
            Toast.makeText(this.activity.activity, new LanguageTranslator().translate("登出成功"), Toast.LENGTH_SHORT).show();
            AppUtil2.saveLoginUser(this.activity.activity, new LoginUser());
            // An exception from logoutMessageService, including a failed cast of the application,
            // is swallowed so the login screen still opens.
            try {
                ((CrashApplication) this.activity.activity.getApplication()).logoutMessageService();
            } catch (Exception e) {
            }
            if (this.activity.activity != null) {
                Intent intent = new Intent(this.activity.activity, UserLoginActivity.class);
                this.activity.startActivity(intent);
                return;
            }
            return;
        }
        Activity activity = this.activity.activity;
        String token = AppUtil2.getToken(activity);
        LoginUser loadLoginUser = AppUtil2.loadLoginUser(activity);
        // The token is cleared if it is null or empty, if no user is saved, or if the saved user
        // has no id; a complete session stays untouched.
        if (token == null || "".equals(token) || loadLoginUser == null || loadLoginUser.getUserId() == null) {
            AppUtil2.saveToken(this.activity.activity, null);
        }
    }
}
