/*
 * Click listener for the network-change popup that opens the system wireless settings screen from
 * the given activity.
 */
package com.valnovo.macfamily.ccm.activity.base;

import android.content.Intent;
import android.view.View;

class WifiSettingsListener implements View.OnClickListener {
	final CcmFragmentActivity activity;

	WifiSettingsListener(CcmFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent wifiIntent = new Intent("android.settings.WIRELESS_SETTINGS");
		this.activity.startActivity(wifiIntent);
	}
}
