/*
 * Shows one new WishSongFragment, with no arguments taken from the intent.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.WishSongFragment;

public class SelectionSongActivity extends SingleFragmentActivity {
	
	@Override
	protected Fragment createFragment() {
		return new WishSongFragment();
	}
}
