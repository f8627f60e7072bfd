/*
 * Receives the translated text from LanguageTranslator and puts it on the activity that holds
 * CashgiftRecordFragment.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.util.LanguageTranslator;

/**
 * Sets the cash gift list's translated title on the host activity.
 */
class TitleListener implements LanguageTranslator.TextCallback {
    final CashgiftRecordFragment fragment;

    TitleListener(CashgiftRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onText(String text) {
        // The fragment must still be attached when the text arrives.
        fragment.getActivity().setTitle(text);
    }
}
