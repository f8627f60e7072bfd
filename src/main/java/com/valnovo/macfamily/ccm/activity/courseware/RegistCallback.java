/*
 * Handles the automatic registration started by LoginFragment.attemptLogin. On registSuccess it
 * logs in again with autoRegist false, so a second unknown-user reply cannot loop; otherwise it
 * toasts the server's errorMessage after a fixed prefix. A failed request does nothing.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

import text.JsonHelper;

class RegistCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final LoginFragment loginFragment;
	
	RegistCallback(LoginFragment loginFragment) {
		super();
		this.loginFragment = loginFragment;
	}

	@Override
	public void callback(boolean success, String result,
			HttpJsonAsyncOptions options) {
		if(success) {
			JSONObject json = JSON.parseObject(result);
			// A missing registSuccess key counts as false and shows the error toast.
			if(json.getBooleanValue("registSuccess")) {
				loginFragment.attemptLogin(false);
			}
			else {
				Toast.makeText(loginFragment.getActivity(), JsonHelper.builderOf("自动注册失败：").append(json.getString("errorMessage")).toString(), Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
