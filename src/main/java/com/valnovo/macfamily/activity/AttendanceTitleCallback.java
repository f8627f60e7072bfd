/*
 * Receives translated text from LanguageTranslator and sets it as the title of the attendance
 * activity passed in at construction.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.util.LanguageTranslator;

class AttendanceTitleCallback implements LanguageTranslator.TextCallback {
	final AttendanceActivity activity;

	AttendanceTitleCallback(AttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onText(String text) {
		activity.setTitle(text);
	}
}
