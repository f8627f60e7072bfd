/*
 * Opens MainActivity when a view on the sign-in success screen is clicked. It builds the intent
 * from the held activity's context field and starts it through that same activity.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.view.View;

class AttdntSignInSuccessMainClickListener implements View.OnClickListener {
	final AttdntSignInSuccessActivity activity;

	AttdntSignInSuccessMainClickListener(AttdntSignInSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent openMainPage = new Intent(activity.context, MainActivity.class);
		activity.startActivity(openMainPage);
	}
}
