/*
 * Opens an activity detail screen. createFragment copies the activitystr string extra from the
 * launching intent into a new ActivityDetailFragment's arguments, under the same key.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ActivityDetailFragment;

public class ActivityPartyActivity extends SingleFragmentActivity {

	private ActivityDetailFragment detailFragment;

	@Override
	protected Fragment createFragment() {
		// A missing extra gives null, which is stored as a null argument, so the fragment gets no
		// activity data.
		String activityStr = getIntent().getStringExtra(
				"com.valnovo.macfamily.activity.fragment.ActivityPartyFragment.activitystr");
		ActivityDetailFragment fragment = new ActivityDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString(
				"com.valnovo.macfamily.activity.fragment.ActivityPartyFragment.activitystr",
				activityStr);
		fragment.setArguments(bundle);
		detailFragment = fragment;
		return fragment;
	}
}
