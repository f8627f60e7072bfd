/*
 * Watches a text field on the rebind-phone screen and calls refreshButtonStates on every text
 * change, so the button states follow the input.
 */
package com.valnovo.macfamily.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ReBindPhoneTextWatcher implements TextWatcher {
    final ElectronicReBindPhoneActivity activity;
    ReBindPhoneTextWatcher(ElectronicReBindPhoneActivity activity) {
        this.activity = activity;
    }
    /**
     * Only onTextChanged acts; the before and after hooks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.refreshButtonStates();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
