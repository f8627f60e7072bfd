/*
 * Receives translated text and sets it as ChoiceLanguageActivity's title, with " / Language"
 * appended so the English word stays beside the translation.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.util.LanguageTranslator;

class LanguageTitleListener implements LanguageTranslator.TextCallback {
    final ChoiceLanguageActivity activity;

    LanguageTitleListener(ChoiceLanguageActivity choiceLanguageActivity) {
        this.activity = choiceLanguageActivity;
    }

    @Override
    public void onText(String text) {
        this.activity.binding.titleBar2.setTitleName(text + " / Language");
    }
}
