/*
 * Handles the reply of starting a workflow from FragmentWorkflowFragment; it uses only the
 * fragment's context, which must be an Activity for the success path.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * startProcessByFormNo reply: on success the workflow page closes with RESULT_OK, otherwise the
 * server's "errormessage" is shown.
 */
class StartProcessCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final FragmentWorkflowFragment fragment;

	StartProcessCallback(FragmentWorkflowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
		if (success) {
			((Activity) fragment.context).setResult(Activity.RESULT_OK);
			((Activity) fragment.context).finish();
		} else {
			// The failure body is parsed as a JSON object and its errormessage becomes the toast
			// text.
			Toast.makeText(fragment.context, JSON.parseObject(result).getString("errormessage"), Toast.LENGTH_SHORT).show();
		}
	}
}
