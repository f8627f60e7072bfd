/*
 * Supplies a fresh LibraryEbookRecordFragment from SingleFragmentActivity's createFragment
 * override, with no arguments or extra setup.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.LibraryEbookRecordFragment;

public class LibraryEbookRecordActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new LibraryEbookRecordFragment();
	}

}
