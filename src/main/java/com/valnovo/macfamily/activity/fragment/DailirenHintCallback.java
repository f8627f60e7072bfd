/*
 * Receives translated text from LanguageTranslator and sets it as the hint of the detail_dailiren
 * input in the owning ApplyLeaveFragment's root view.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

class DailirenHintCallback implements LanguageTranslator.TextCallback {
    final ApplyLeaveFragment owner;

    DailirenHintCallback(ApplyLeaveFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onText(String translated) {
        ((EditText) owner.rootView.findViewById(R.id.detail_dailiren)).setHint(translated);
    }
}
