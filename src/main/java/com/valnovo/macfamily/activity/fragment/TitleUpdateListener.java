/*
 * Receives text from LanguageTranslator and sets it as the title of BankCardChangeFragment's
 * activity. The fragment must still be attached when the text arrives.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.util.LanguageTranslator;

class TitleUpdateListener implements LanguageTranslator.TextCallback{
    final BankCardChangeFragment owner;

    TitleUpdateListener(BankCardChangeFragment bankCardChangeFragment) {
        owner = bankCardChangeFragment;
    }

    @Override
    public void onText(String string) {
        owner.getActivity().setTitle(string);
    }
}
