/*
 * Saripaar quick rule checked against the exception reason EditText of
 * CardExceptionApplyBFragment.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.QuickRule;

/**
 * The exception reason must be filled in.
 */
class ValueNotEmptyRule extends QuickRule<EditText> {
    final CardExceptionApplyBFragment owner;

    ValueNotEmptyRule(CardExceptionApplyBFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean isValid(EditText view) {
        // Input made only of whitespace trims to nothing and fails, so getMessage's text is shown
        // for it.
        return view.getText().toString().trim().length() > 0;
    }

    @Override
    public String getMessage(Context context) {
        return "异常原因不能为空";
    }
}
