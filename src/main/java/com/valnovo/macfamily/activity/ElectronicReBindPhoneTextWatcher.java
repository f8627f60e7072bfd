/*
 * Watches a text field on the rebind-phone screen and asks the activity to refresh its button
 * states on every text change. The before-change and after-change hooks do nothing.
 */
package com.valnovo.macfamily.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ElectronicReBindPhoneTextWatcher implements TextWatcher {
    final ElectronicReBindPhoneActivity activity;

    ElectronicReBindPhoneTextWatcher(ElectronicReBindPhoneActivity activity) {
        this.activity = activity;
    }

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
