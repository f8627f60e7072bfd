package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;

/**
 * Application form for an internal recruitment job (extra InReJobsDetailsActivity.InnerJobInfoBean).
 */
public class InnerRecruitDetailActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		// No fragment of this screen is in the tree yet: the page stays empty.
		return new Fragment();
	}

}
