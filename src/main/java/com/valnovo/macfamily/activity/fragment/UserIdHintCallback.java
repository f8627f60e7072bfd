/*
 * Receives translated text from LanguageTranslator and sets it as the hint of the user_id field.
 * The field is found in PasswordFragment's rootView, which must already be inflated when the text
 * arrives.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

class UserIdHintCallback implements LanguageTranslator.TextCallback {
    final PasswordFragment fragment;

    UserIdHintCallback(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onText(String text) {
        ((EditText) fragment.rootView.findViewById(R.id.user_id)).setHint(text);
    }
}
