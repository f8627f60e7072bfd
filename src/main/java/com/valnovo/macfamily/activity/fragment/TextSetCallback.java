/*
 * Casts a result value to String and, when it is non-null, writes it into the employee fragment's
 * pageHint view.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.util.MiscUtils;

class TextSetCallback implements MiscUtils.ResultCallback {
    final EmployeeInfoFragment fragment;

    TextSetCallback(EmployeeInfoFragment employeeInfoFragment) {
        fragment = employeeInfoFragment;
    }

    @Override
    public void onResult(Object value) {
        String result = (String) value;
        if (value != null) {
            this.fragment.pageHint.setText(result);
        }
    }
}
