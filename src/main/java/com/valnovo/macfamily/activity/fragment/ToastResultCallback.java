/*
 * Shows each text handed to onText as a short toast in the login fragment's context, serving as a
 * LanguageTranslator.TextCallback.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.valnovo.macfamily.util.LanguageTranslator.TextCallback;

class ToastResultCallback implements TextCallback {

    final UserLoginFragment fragment;

    ToastResultCallback(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onText(String value) {
        Toast.makeText(this.fragment.getContext(), value, Toast.LENGTH_SHORT).show();

    }
}
