package com.valnovo.macfamily.main.employeService.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;

/**
 * List of article subjects; a tap opens ContributeThemeActivity.
 */
public class ContributeActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		// No fragment of this screen is in the tree yet: the page stays empty.
		return new Fragment();
	}

}
