/*
 * Hosts a NoticeFragment and exposes the live activity through a static instance, so other code
 * can call refresh to make the fragment reload its message count. instance is set in
 * createFragment and cleared in onDestroy, so getInstance returns null before creation and after
 * destruction.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.NoticeFragment;

public class NoticeActivity extends SingleFragmentActivity {
	
	private NoticeFragment noticeFragment;
	private static NoticeActivity instance = null;
	
	public static NoticeActivity getInstance(){
		return instance;
	}

	@Override
	protected Fragment createFragment() {
		instance = this;
		noticeFragment = new NoticeFragment();
		return noticeFragment;
	}
	
	/**
	 * Does nothing until createFragment has stored the fragment.
	 */
	public void refresh(){
		if(noticeFragment != null)
			noticeFragment.loadMessageCount();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

}
