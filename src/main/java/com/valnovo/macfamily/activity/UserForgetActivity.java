/*
 * Hosts a single PasswordFragment in the SingleFragmentActivity shell, creating a fresh instance
 * each time the factory method runs.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PasswordFragment;

public class UserForgetActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		String userNo = getIntent().getStringExtra("userNo");
		return new PasswordFragment();
	}

}
