/*
 * Click handler that passes the click to the rebind-phone activity's requestAuthCode and ignores
 * which view was clicked.
 */
package com.valnovo.macfamily.activity;

import android.view.View;

class ReBindPhoneSubmitClickListener implements View.OnClickListener {
    final ElectronicReBindPhoneActivity activity;
    ReBindPhoneSubmitClickListener(ElectronicReBindPhoneActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.requestAuthCode();
    }
}
