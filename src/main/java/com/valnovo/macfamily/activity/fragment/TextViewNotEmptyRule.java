/*
 * Saripaar quick rule checked against the actual work time TextView of
 * CardExceptionApplyBFragment.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.QuickRule;

/**
 * The actual work time must be picked: the field may be neither empty nor still show its prompt.
 */
class TextViewNotEmptyRule extends QuickRule<TextView> {
    final CardExceptionApplyBFragment owner;

    TextViewNotEmptyRule(CardExceptionApplyBFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean isValid(TextView view) {
        // The text is trimmed, so one made only of spaces counts as empty. The prompt is compared
        // exactly, so any change to the prompt text must be made here too.
        String text = view.getText().toString().trim();
        return text.length() > 0 && !"点击选择日期时间".equals(text);
    }

    @Override
    public String getMessage(Context context) {
        return "实际时间不能为空";
    }
}
