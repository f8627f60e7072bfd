package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;

/**
 * Details of one internal job.
 */
public class InReJobsDetailsActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		// No fragment of this screen is in the tree yet: the page stays empty.
		return new Fragment();
	}

}
