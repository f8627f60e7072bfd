/*
 * Shows translated text from LanguageTranslator as a short toast, using the card application
 * detail activity passed in at construction as the context.
 */
package com.valnovo.macfamily.activity;

import android.widget.Toast;

import com.valnovo.macfamily.util.LanguageTranslator;

class CardApplyDetailToastCallback implements LanguageTranslator.TextCallback {
	final CardApplyDetailActivity activity;

	CardApplyDetailToastCallback(CardApplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onText(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
