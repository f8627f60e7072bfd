package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;

/**
 * The user's own referrals or applications (extra InReMyRecommendActivity.type).
 */
public class InReMyRecommendActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		// No fragment of this screen is in the tree yet: the page stays empty.
		return new Fragment();
	}

}
