/*
 * Handles the reply to a password change. It first closes the loading dialog, then on validSuccess
 * shows a dialog whose confirm button finishes the current screen and opens UserLoginActivity with
 * the new password as an extra; otherwise it shows the server's errorMessage. A failed request
 * only closes the loading dialog and shows nothing.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.LoadingDialog;

class PasswordChangeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final PasswordChangeFragment passwordChangeFragment;
	final LoadingDialog loadingDialog;
	final String password;
	
	PasswordChangeCallback(PasswordChangeFragment passwordChangeFragment,
			LoadingDialog loadingDialog, String password) {
		super();
		this.passwordChangeFragment = passwordChangeFragment;
		this.loadingDialog = loadingDialog;
		this.password = password;
	}

	@Override
	public void callback(boolean success, String result,
			HttpJsonAsyncOptions options) {
		// Dismissed before any branch, so it never stays up, even when the request fails.
		loadingDialog.dismiss();
		
		if(success) {
			JSONObject json = JSON.parseObject(result);
			// A missing validSuccess key counts as false and leads to the error dialog.
			if(json.getBooleanValue("validSuccess")) {
				new AlertDialog.Builder(passwordChangeFragment.getActivity())
		        .setMessage("密码修改成功，请使用新密码登录")
		        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
		        	
			    	@Override
					public void onClick(DialogInterface dialog, int which) {
			    		passwordChangeFragment.getActivity().finish();
			    		
			    	    Intent intent = new Intent(passwordChangeFragment.getActivity(), UserLoginActivity.class);
			    	    // The password given to the constructor travels to the login screen under
			    	    // the key password.
			    	    intent.putExtra("password", password);
			    	    passwordChangeFragment.startActivity(intent);
					}
				}).create().show();
			}
			else {
				new AlertDialog.Builder(passwordChangeFragment.getActivity())
				.setMessage(json.getString("errorMessage"))
				.create().show();
			}
		}
	}
}
