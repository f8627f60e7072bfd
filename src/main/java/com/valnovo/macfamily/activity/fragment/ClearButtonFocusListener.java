/*
 * Shows the card number tip only while the card number field has focus and is empty or null.
 * Gaining focus with text present, or losing focus, hides it, and the text is read on every focus
 * change.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

import text.JsonHelper;

class ClearButtonFocusListener implements View.OnFocusChangeListener {
    final BankCardChangeFragment.BankCardViews holder;

    ClearButtonFocusListener(BankCardChangeFragment.BankCardViews holder) {
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String oldCardNo = JsonHelper.getText(this.holder.cardNumberEdit);
        if (hasFocus) {
            if (oldCardNo == null || "".equals(oldCardNo)) {
                this.holder.cardNumberTips.setVisibility(View.VISIBLE);
                return;
            }
            this.holder.cardNumberTips.setVisibility(View.GONE);
            return;
        }
        this.holder.cardNumberTips.setVisibility(View.GONE);
    }
}
