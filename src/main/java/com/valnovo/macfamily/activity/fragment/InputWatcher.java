/*
 * Re-filters the fragment's bank-branch list on every edit to the search box. Only onTextChanged
 * acts: it reads the whole current text of the search field and passes it to filterBranches.
 */
package com.valnovo.macfamily.activity.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class InputWatcher implements TextWatcher {

    final BankCardChangeFragment owner;

    InputWatcher(BankCardChangeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String keyword = this.owner.views.bankSearchEdit.getText().toString();
        this.owner.filterBranches(keyword);
    }
}
