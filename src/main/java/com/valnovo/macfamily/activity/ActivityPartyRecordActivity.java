/*
 * createFragment returns a new ActivityRecordFragment with no arguments, so the record screen
 * takes nothing from the intent.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ActivityRecordFragment;

public class ActivityPartyRecordActivity extends SingleFragmentActivity{

	@Override
	protected Fragment createFragment() {
		return new ActivityRecordFragment();
	}
}
