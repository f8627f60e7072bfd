/*
 * Receives translated text and uses it as the hint of the ID-card number field in the password
 * fragment.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

class IdCardHintCallback implements LanguageTranslator.TextCallback {
    final PasswordFragment fragment;

    IdCardHintCallback(PasswordFragment passwordFragment) {
        this.fragment = passwordFragment;
    }

    @Override
    public void onText(String text) {
        ((EditText) this.fragment.rootView.findViewById(R.id.id_card_no)).setHint(text);
    }
}
