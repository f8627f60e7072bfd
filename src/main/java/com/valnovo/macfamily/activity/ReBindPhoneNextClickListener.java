/*
 * Click handler that passes the click to the rebind-phone activity's submitBind and ignores the
 * view.
 */
package com.valnovo.macfamily.activity;

import android.view.View;

class ReBindPhoneNextClickListener implements View.OnClickListener {
    final ElectronicReBindPhoneActivity activity;
    ReBindPhoneNextClickListener(ElectronicReBindPhoneActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.submitBind();
    }
}
