/*
 * Supplies a fresh LibrarySearchFragment from SingleFragmentActivity's createFragment override,
 * with no arguments or extra setup.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.LibrarySearchFragment;

public class LibrarySearchActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new LibrarySearchFragment();
	}

}
