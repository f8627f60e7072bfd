/*
 * createFragment returns a new AffairsAndResFragment without arguments, so no intent data reaches
 * the hosted fragment.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.AffairsAndResFragment;

public class AffairsAndResActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
		return new AffairsAndResFragment();
	}
}
