package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

/**
 * Puts translated text into the form's number field as its hint; rootView must already be
 * inflated when the text arrives.
 */
class FormHintCallbackImpl implements LanguageTranslator.TextCallback {
    final BankCardChangeFragment form;

    FormHintCallbackImpl(BankCardChangeFragment bankCardChangeFragment) {
        form = bankCardChangeFragment;
    }

    @Override
    public void onText(String text) {
        ((EditText) form.rootView.findViewById(R.id.formOddNumbers)).setHint( text);
    }
}
