/*
 * Puts translated text into the title bar of the get-phone login screen through the activity's
 * view binding.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.util.LanguageTranslator;

class UserLoginGetPhoneTitleCallback implements LanguageTranslator.TextCallback {
	final UserLoginGetPhoneActivity activity;

	UserLoginGetPhoneTitleCallback(UserLoginGetPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onText(String text) {
		activity.binding.titleBar.setTitleName(text);
	}
}
