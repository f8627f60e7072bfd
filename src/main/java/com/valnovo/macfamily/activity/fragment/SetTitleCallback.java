/*
 * Sets the owning fragment's activity title to the text that LanguageTranslator delivers.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.util.LanguageTranslator;

class SetTitleCallback implements LanguageTranslator.TextCallback {

    final MaritalInfoFragment owner;

    SetTitleCallback(MaritalInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onText(String sourceText) {
        owner.getActivity().setTitle(sourceText);
    }
}
