package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;

/**
 * Referral form for a job (extra InReApplyJobActivity.beanStr or InReJobsDetailsActivity.HrJobInfo).
 */
public class InReApplyJobActivity extends SingleFragmentActivity {

	/**
	 * Told by DateUtil.showDatePicker when the picked date differs from the one shown.
	 */
	public interface ApplyCallback {
		void onChanged(boolean changed);
	}

	@Override
	protected Fragment createFragment() {
		// No fragment of this screen is in the tree yet: the page stays empty.
		return new Fragment();
	}

}
