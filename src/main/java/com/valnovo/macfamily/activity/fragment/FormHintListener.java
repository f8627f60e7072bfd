package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

class FormHintListener implements LanguageTranslator.TextCallback {
    final BankCardChangeFragment owner;

    FormHintListener(BankCardChangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onText(String result) {
        final EditText formNowPerson = (EditText) owner.rootView.findViewById(R.id.formNowPerson);
        formNowPerson.setHint(result);
    }
}
