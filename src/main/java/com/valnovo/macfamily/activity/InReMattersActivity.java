/*
 * Wraps InReJobsListFragement in a single-fragment screen, copying the launching MainActivity.pos
 * extra into the fragment's arguments as InReJobsListActivity.type; a missing extra is passed on
 * as null.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.InReJobsListFragement;

/**
 * Internal recruitment ("招募") or referral ("推荐") jobs, chosen by the MainActivity.pos extra.
 */
public class InReMattersActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		InReJobsListFragement fragment = new InReJobsListFragement();
		Bundle args = new Bundle();
		args.putString("InReJobsListActivity.type", getIntent().getStringExtra("MainActivity.pos"));
		fragment.setArguments(args);
		return fragment;
	}

}
