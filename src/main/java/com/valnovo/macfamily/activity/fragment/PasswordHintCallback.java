/*
 * Receives translated text from LanguageTranslator and sets it as the hint of the userPassInput
 * field in the owning UserLoginFragment's root view.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

class PasswordHintCallback implements LanguageTranslator.TextCallback {
    final UserLoginFragment owner;

    PasswordHintCallback(UserLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onText(String translated) {
        ((EditText) owner.rootView.findViewById(R.id.userPassInput)).setHint(translated);
    }
}
