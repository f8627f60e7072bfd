/*
 * Shows one new SearchNoticeFragment, with no arguments taken from the intent.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.SearchNoticeFragment;

public class SearchResActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new SearchNoticeFragment();
	}
    
}
