/*
 * Shows translated text as a short toast, using SettingActivity's own activity field as the
 * context rather than the SettingActivity instance.
 */
package com.valnovo.macfamily.activity;

import android.widget.Toast;

import com.valnovo.macfamily.util.LanguageTranslator;

class SettingActivityToastCallback implements LanguageTranslator.TextCallback {
	final SettingActivity activity;

	SettingActivityToastCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onText(String text) {
		Toast.makeText(activity.activity, text, Toast.LENGTH_SHORT).show();
	}
}
