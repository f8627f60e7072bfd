/*
 * Hosts PaperListFragment and sets the screen title to 投票 inside createFragment, before the
 * fragment is returned.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PaperListFragment;

public class VoteActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		setTitle("投票");
		return new PaperListFragment() ;
	}

}
