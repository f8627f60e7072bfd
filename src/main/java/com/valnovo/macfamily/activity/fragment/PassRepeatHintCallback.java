/*
 * Puts the translated text as the hint on the repeat-password input of PasswordFragment.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

class PassRepeatHintCallback implements LanguageTranslator.TextCallback {

    private final PasswordFragment fragment;

    PassRepeatHintCallback(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onText(String translatedText) {
        // rootView must already be inflated when the translation arrives, since the input is
        // looked up on it at callback time.
        EditText text = fragment.rootView.findViewById(R.id.passRepeatInput);
        text.setHint(translatedText);
    }
}
