/*
 * Handles the reply to a logout request sent from the password change screen. On success it clears
 * the saved token, replaces the login user with an empty one, stops the message service and closes
 * the activity. On failure nothing happens.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.util.AppUtil2;

class ChangePassLogoutCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final ChangePassActivity activity;

	ChangePassLogoutCallback(ChangePassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
		if (success) {
			AppUtil2.saveToken(activity, null);
			AppUtil2.saveLoginUser(activity, new LoginUser());

			// Any exception from stopping the message service is swallowed, so the activity still
			// reaches finish.
			try {
				((CrashApplication) activity.getApplication()).logoutMessageService();
			} catch (Exception e) {
			}

			activity.finish();
		}
	}
}
