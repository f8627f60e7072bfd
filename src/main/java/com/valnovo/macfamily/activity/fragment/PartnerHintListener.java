/*
 * Sets the translated text as the hint of the partner name field in the owner's rootView, so
 * rootView must already be inflated when the callback runs.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

class PartnerHintListener implements LanguageTranslator.TextCallback {
    final MaritalInfoFragment owner;

    PartnerHintListener(MaritalInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onText(String hintText) {
        ((EditText) this.owner.rootView.findViewById(R.id.partnerNameText)).setHint(hintText);
    }
}
