/*
 * Puts the translated text into the hint of the password input in the owner's rootView; rootView
 * must be inflated before the translator calls back.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

class PasswordHintListener implements LanguageTranslator.TextCallback {
    final PasswordFragment owner;

    PasswordHintListener(PasswordFragment outerClass) {
        this.owner = outerClass;
    }

    @Override
    public void onText(String hintText) {
        ((EditText) this.owner.rootView.findViewById(R.id.userPassInput)).setHint(hintText);
    }
}
