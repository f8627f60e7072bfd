/*
 * Shows each text it receives as a short Toast, using the password fragment's context at the
 * moment the text arrives.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.widget.Toast;

import com.valnovo.macfamily.util.LanguageTranslator;

class ToastCallback implements LanguageTranslator.TextCallback {
    final PasswordFragment fragment;

    ToastCallback(PasswordFragment passwordFragment) {
        this.fragment = passwordFragment;
    }

    @Override
    public void onText(String text) {
        Context activity = this.fragment.getContext();
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

}
