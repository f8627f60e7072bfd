/*
 * Supplies a fresh MovieSignUpFragment from SingleFragmentActivity's createFragment override, with
 * no arguments or extra setup.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.MovieSignUpFragment;

public class MovieSignUpActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new MovieSignUpFragment();
	}

}
