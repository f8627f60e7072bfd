/*
 * Shows the confirmation screen after a check-in, displaying the sign-in time passed in the
 * intent, with a button handled by AttdntSignInSuccessMainClickListener.
 */
package com.valnovo.macfamily.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;

public class AttdntSignInSuccessActivity extends BaseActivity {
    Context context;
    Button backButton;
    TextView signInTimeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sign_in_success);
        setContentView(R.layout.activity_attdnt_sign_in_success);

        context = this;

        backButton = findViewById(R.id.backToHomePage);
        signInTimeView = findViewById(R.id.signInTime);
        // getStringExtra returns null when the signInTime extra is absent.
        String signInTime = getIntent().getStringExtra("signInTime");
        signInTimeView.setText(signInTime);

        backButton.setOnClickListener(new AttdntSignInSuccessMainClickListener(this));
    }
}
