/*
 * Receives text from LanguageTranslator and sets it as the title of the activity hosting the
 * salary fragment.
 */
package com.valnovo.macfamily.salary.detail;

import com.valnovo.macfamily.util.LanguageTranslator;

class TitleUpdater implements LanguageTranslator.TextCallback {

    final SalaryFragment fragment;

    TitleUpdater(SalaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onText(String string) {
        fragment.getActivity().setTitle(string);
    }
}
