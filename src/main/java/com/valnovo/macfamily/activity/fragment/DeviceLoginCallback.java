/*
 * Handles the reply to the device check that runs before login. The login button is reset first,
 * whatever the outcome. A successful reply either reveals the SMS-code entry area or goes straight
 * on to login with "N". A reply that cannot be parsed, and any failed request, end in a translated
 * toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.LanguageTranslator;

class DeviceLoginCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final UserLoginFragment owner;

    DeviceLoginCallback(UserLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // Re-enables the button and restores its translated label before any branch, so the user
        // can retry after any outcome.
        owner.loginButton.setEnabled(true);
        owner.loginButton.setText(new LanguageTranslator().translate(owner.getString(R.string.user_login_login)));
        if (success) {
            try {
                // Set before parsing, so it is already true even if parsing then throws.
                owner.smsCodeShown = true;
                // getBooleanValue gives false when "deviceValid" is absent.
                boolean b = JSON.parseObject(result).getBooleanValue("deviceValid");
                // The SMS step is used only when the configured base URL contains one specific
                // host and the device is not valid; every other case logs in directly.
                if (Urls.base.getValue().contains("hr-portal.example") ? !b : false) {
                    owner.smsCodeContainer.setVisibility(View.VISIBLE);
                } else {
                    owner.performLogin("N");
                }
            } catch (Exception e) {
                // Covers a malformed body or a missing field; the fixed error text is translated
                // asynchronously and then shown as a toast.
                new LanguageTranslator().translateWithCallback(owner.getString(R.string.user_login_login_error_please_refresh_the_page_and_try_again), new LanguageTranslator.TextCallback() {
                    @Override
                    public void onText(String text) {
                        Toast.makeText(owner.getContext(), text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // On failure, result holds the error text, which is translated and then shown.
            new LanguageTranslator().translateWithCallback(result, new LanguageTranslator.TextCallback() {
                @Override
                public void onText(String text) {
                    Toast.makeText(owner.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
