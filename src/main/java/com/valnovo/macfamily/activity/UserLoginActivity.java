/*
 * Hosts the login fragment and records itself in SystemUtil.userloginacvitity when that fragment
 * is made. A back-key press schedules a step that finishes MainActivity.instance when set,
 * otherwise this activity, and then ends the process with System.exit.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.UserLoginFragment;
import com.valnovo.macfamily.util.SystemUtil;

public class UserLoginActivity extends SingleFragmentActivity {
	private Handler handler = new Handler();

	@Override
	protected Fragment createFragment() {
		SystemUtil.userloginacvitity = this;
		return new UserLoginFragment();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Posted to run after onKeyDown returns, so super's back handling runs first; exceptions
		// in the exit step are swallowed.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
						if (null != MainActivity.instance) {
							MainActivity.instance.finish();
							System.exit(0);
						}
						finish();
						System.exit(0);
					}
				} catch (Exception e) {
				}
			}
		});
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
	}


}
