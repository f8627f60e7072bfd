/*
 * Copies each edit of the bank card number field into the form data and reports the change under
 * the field name "currentBankCardNo".
 */
package com.valnovo.macfamily.activity.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class BankCardNoWatcher implements TextWatcher {
    private final BankCardChangeFragment.BankCardViews owner;

    BankCardNoWatcher(BankCardChangeFragment.BankCardViews owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from the edit view itself rather than from s, so both name the same
        // field.
        String cardNo = owner.cardNumberEdit.getText().toString();
        owner.fragment.formData.currentBankCardNo = cardNo;
        // The field is assigned before this call, so formData already holds the new number while
        // the change is reported.
        owner.fragment.formData.onFormFieldChanged("currentBankCardNo", cardNo);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
