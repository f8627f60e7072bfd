/*
 * Writes translated text into holder.checkingView. A positive count is added after the text inside
 * parentheses; a count of zero or less shows the text alone.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.TextView;

import com.valnovo.macfamily.util.LanguageTranslator;

import text.JsonHelper;

class CountedTextCallback implements LanguageTranslator.TextCallback {
    final SignInfoFragment holder;
    final int count;

    CountedTextCallback(SignInfoFragment holder, int count) {
        this.holder = holder;
        this.count = count;
    }

    @Override
    public void onText(String text) {
        if (count > 0) {
            TextView view = holder.checkingView;
            JsonHelper.appendCountAndSetText(JsonHelper.concatBuilder(text, "("), count, ")", view);
        } else {
            holder.checkingView.setText(text);
        }
    }
}
