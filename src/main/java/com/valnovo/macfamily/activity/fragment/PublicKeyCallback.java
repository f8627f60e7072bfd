/*
 * Handles the public-key reply for ChangePassFragment. On success it reads "pk" from the JSON
 * result, loads it through AppUtil2 and enables the fragment's submit button. A missing or empty
 * key shows an error toast instead, and a failed request changes nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;

class PublicKeyCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final ChangePassFragment changePassFragment;
	
	PublicKeyCallback(ChangePassFragment changePassFragment) {
		this.changePassFragment = changePassFragment;
	}

	@Override
	public void callback(boolean success, String result,
			HttpJsonAsyncOptions options) {
		if (success) {
			String pk = JSON.parseObject(result).getString("pk");
			if (pk != null && pk.length() > 0) {
				AppUtil2.loadPublicKey(pk);
				changePassFragment.submitButton.setEnabled(true);
			} else
				Toast.makeText(changePassFragment.getActivity(), "获得密钥异常",
						Toast.LENGTH_SHORT).show();
		}
	}
}
