/*
 * Sets the translated text as the hint of the detail_daigongming field, looked up in
 * fragment.rootView on each call, so rootView must already be inflated.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

class DaigongmingHintCallback implements LanguageTranslator.TextCallback {
    final ApplyLeaveFragment fragment;

    DaigongmingHintCallback(ApplyLeaveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onText(String text) {
        ((EditText) fragment.rootView.findViewById(R.id.detail_daigongming)).setHint(text);
    }
}
