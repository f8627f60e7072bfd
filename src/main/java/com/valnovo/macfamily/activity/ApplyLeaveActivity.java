/*
 * createFragment returns a new LeaveListFragment without arguments, so the leave list gets no data
 * from the intent.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.LeaveListFragment;

public class ApplyLeaveActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
		return new LeaveListFragment();
	}
}
