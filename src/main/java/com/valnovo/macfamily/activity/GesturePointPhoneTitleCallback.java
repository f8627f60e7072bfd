/*
 * Sets translated text as the title bar name on the gesture-password phone lookup screen.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.util.LanguageTranslator;

class GesturePointPhoneTitleCallback implements LanguageTranslator.TextCallback {
    final GesturePointPasswordNewGetPhoneActivity activity;

    GesturePointPhoneTitleCallback(GesturePointPasswordNewGetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onText(String text) {
        activity.binding.titleBar.setTitleName(text);
    }
}
