/*
 * Receives translated text from LanguageTranslator and sets it as the title of the
 * CardApplyListFragment's activity.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.util.LanguageTranslator;

class FragmentTitleListener implements LanguageTranslator.TextCallback {
	final CardApplyListFragment fragment;

	FragmentTitleListener(CardApplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onText(String text) {
		fragment.getActivity().setTitle(text);
	}
}
