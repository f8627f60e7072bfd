/*
 * Sets the translated text as the title of the activity hosting TitleFragment.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.util.LanguageTranslator;

/**
 * 标题回调处理。
 */
class TitleCallback implements LanguageTranslator.TextCallback {

    private final TitleFragment fragment;

    TitleCallback(TitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onText(String translatedText) {
        // getActivity() is read when the translation arrives, not when the callback is created.
        fragment.getActivity().setTitle(translatedText);
    }
}
