/*
 * Receives text through LanguageTranslator.TextCallback and shows it as a short Toast in the host
 * login fragment's context.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.valnovo.macfamily.util.LanguageTranslator;

class ToastErrorCallback implements LanguageTranslator.TextCallback {
    final UserLoginFragment host;

    ToastErrorCallback(UserLoginFragment host) {
        this.host = host;
    }

    @Override
    public void onText(String text) {
        Toast.makeText(host.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
