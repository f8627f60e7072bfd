/*
 * Takes a translated text from LanguageTranslator and sets it as the hint of the bank card number
 * field in the fragment's root view.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

class BankCardHintCallback implements LanguageTranslator.TextCallback {
    final BankCardChangeFragment bankCardChangeFragment;

    BankCardHintCallback(BankCardChangeFragment bankCardChangeFragment) {
        this.bankCardChangeFragment = bankCardChangeFragment;
    }

    /**
     * The fragment's rootView must already be inflated when this fires, because the field is
     * looked up on each call.
     */
    @Override
    public void onText(String text) {
        ((EditText) bankCardChangeFragment.rootView.findViewById(R.id.formBankCardNumber)).setHint(text);
    }
}
