/*
 * Click handler that opens the face liveness screen for the rebind-phone flow. It tags the intent
 * with type "reBindPhone" and passes on the simpleName and userId extras that the current activity
 * received.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.view.View;

import com.valnovo.macfamily.face.example.FaceLivenessExpActivity;

class ElectronicReauthClickListener implements View.OnClickListener {
    final ElectronicCanNotGetAuthCodeActivity activity;

    ElectronicReauthClickListener(ElectronicCanNotGetAuthCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, FaceLivenessExpActivity.class);
        intent.putExtra("type", "reBindPhone");
        // Both extras are read as strings, so a missing one reaches the next screen as null.
        intent.putExtra("simpleName", activity.getIntent().getStringExtra("simpleName"));
        intent.putExtra("userId", activity.getIntent().getStringExtra("userId"));
        activity.startActivity(intent);
    }
}
