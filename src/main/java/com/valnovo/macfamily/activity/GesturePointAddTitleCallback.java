/*
 * Receives translated text and sets it as the title bar name on the gesture-password add screen.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.util.LanguageTranslator;

class GesturePointAddTitleCallback implements LanguageTranslator.TextCallback {
    final GesturePointPasswordNewAddActivity activity;

    GesturePointAddTitleCallback(GesturePointPasswordNewAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onText(String text) {
        activity.binding.titleBar.setTitleName(text);
    }
}
