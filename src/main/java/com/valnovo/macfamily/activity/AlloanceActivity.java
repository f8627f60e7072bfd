/*
 * createFragment returns a new AllowanceDetailFragment without arguments, so nothing from the
 * launching intent is passed on.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.AllowanceDetailFragment;

public class AlloanceActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
		return new AllowanceDetailFragment();
	}
}
