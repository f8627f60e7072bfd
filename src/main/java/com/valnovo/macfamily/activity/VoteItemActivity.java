/*
 * Single-fragment host that supplies a new VoteFragment, created without arguments, whenever the
 * base class calls createFragment.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.VoteFragment;

public class VoteItemActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new VoteFragment() ;
	}

}
