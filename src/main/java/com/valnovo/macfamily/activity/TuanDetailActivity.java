/*
 * Reuses ShopDetailActivity as is and only swaps the hosted fragment for a new TuanDetailFragment.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.fragment.TuanDetailFragment;

/** Shares the favourite requests of ShopDetailActivity. */
public class TuanDetailActivity extends ShopDetailActivity{

	@Override
	protected Fragment createFragment() {
		return new TuanDetailFragment();
	}

}
