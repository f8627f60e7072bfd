package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.TuanDetailFragment;

public class TuanDetailActivity extends SingleFragmentActivity{

	@Override
	protected Fragment createFragment() {
		return new TuanDetailFragment();
	}

}
