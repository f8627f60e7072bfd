/*
 * createFragment copies the coursewareNo extra, unchanged, into a new AllCommentFragment's
 * arguments under the same key. It also keeps the fragment in commentFragment.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.AllCommentFragment;

/**
 * Hosts AllCommentFragment for the courseware whose number comes in the "coursewareNo" extra.
 */
public class AllCommentActivity extends SingleFragmentActivity {
	private AllCommentFragment commentFragment;

	@Override
	protected Fragment createFragment() {
		// An intent without coursewareNo yields null, which is passed on as the fragment argument.
		String activityStr = getIntent().getStringExtra("coursewareNo");
		AllCommentFragment fragment = new AllCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("coursewareNo", activityStr);
		fragment.setArguments(bundle);
		commentFragment = fragment;
		return fragment;
	}

}
