/*
 * Forwards sign-button clicks to the adapter that created it; the clicked view must be a Button
 * with its hint set, as convert does for visible sign buttons.
 */
package com.valnovo.macfamily.healthcheck.adapter;

import android.view.View;
import android.widget.Button;

class SignButtonListener implements View.OnClickListener {

    final HealthCheckResultAdapter adapter;

    SignButtonListener(HealthCheckResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // the button's hint carries the dateId of its result
        this.adapter.startSignNameActivity(((Button) v).getHint().toString());
    }

}
