/*
 * Receives the translated opinion prompt and sets it as the hint of the activity's opinion field,
 * so ideaEditText must exist before the translation arrives.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.util.LanguageTranslator;

/**
 * Puts the translated "请输入意见" into the opinion box as its hint.
 */
class SignDetailHintCallback implements LanguageTranslator.TextCallback {
    final SignDetailActivity activity;

    SignDetailHintCallback(SignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onText(String translation) {
        activity.ideaEditText.setHint(translation);
    }
}
