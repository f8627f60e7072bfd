package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

/**
 * Sets the translated hint on the partner ID card input, found in rootView, which must already be
 * inflated.
 */
class PartnerIdCardHintCallback implements LanguageTranslator.TextCallback {

    private final MaritalInfoFragment fragment;

    PartnerIdCardHintCallback(MaritalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onText(String translatedText) {
        EditText text = fragment.rootView.findViewById(R.id.partnerIdCardNoText);
        text.setHint(translatedText);
    }
}
