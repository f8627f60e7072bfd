/*
 * Sets translated text as the title bar name on the gesture-password main screen.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.util.LanguageTranslator;

class GesturePointTitleCallback implements LanguageTranslator.TextCallback {
    final GesturePointPasswordNewActivity activity;

    GesturePointTitleCallback(GesturePointPasswordNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onText(String text) {
        activity.binding.titleBar.setTitleName(text);
    }
}
