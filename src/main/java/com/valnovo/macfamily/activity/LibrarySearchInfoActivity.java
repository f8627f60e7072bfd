/*
 * Reads the search text from the launching intent's editstr extra and hands it to the returned
 * LibrarySearchInfoFragment as an argument under the same key. The fragment thus sees exactly what
 * the caller passed; a missing extra is passed on as null.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.LibrarySearchInfoFragment;

public class LibrarySearchInfoActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		String editstr = getIntent().getStringExtra(
				"com.valnovo.macfamily.activity.fragment.LibrarySearchInfoFragment.editstr");
		new LibrarySearchInfoFragment();
		Fragment fragment = new LibrarySearchInfoFragment();
		Bundle parameters = new Bundle();
		parameters
				.putString(
						"com.valnovo.macfamily.activity.fragment.LibrarySearchInfoFragment.editstr",
						editstr);
		fragment.setArguments(parameters);
		return fragment;
	}

}
