/*
 * Passes the user-info string from the launching intent to a new UserInfoFragment as an argument
 * under the same key.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.UserInfoFragment;

public class UserInfoActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		String userInfo = getIntent().getStringExtra("com.valnovo.macfamily.activity.UserInfoFragment.userinfo");

		Fragment fragment = new UserInfoFragment();
		Bundle bundle=new Bundle();
		// A missing extra reaches the fragment as a null string under that key.
		bundle.putString("com.valnovo.macfamily.activity.UserInfoFragment.userinfo", userInfo);
		fragment.setArguments(bundle);
		return fragment;
	}



}
