/*
 * Sets the translated text as the hint of the userNoInput field, looked up in fragment.rootView
 * each time, so rootView must already be inflated.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

class UserNoHintCallback implements LanguageTranslator.TextCallback {
    final UserLoginFragment fragment;

    UserNoHintCallback(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onText(String text) {
        ((EditText) fragment.rootView.findViewById(R.id.userNoInput)).setHint(text);
    }
}
