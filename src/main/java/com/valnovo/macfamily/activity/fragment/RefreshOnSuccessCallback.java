/*
 * Request callback that calls submitConfirm on the given WorkflowConfirmFragment when the request
 * succeeds; a failed request does nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class RefreshOnSuccessCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final WorkflowConfirmFragment workflowConfirmFragment;

	RefreshOnSuccessCallback(WorkflowConfirmFragment workflowConfirmFragment) {
		this.workflowConfirmFragment = workflowConfirmFragment;
	}

	@Override
	public void callback(boolean success, String result,
			HttpJsonAsyncOptions options) {
		if (success) {
			workflowConfirmFragment.submitConfirm();
		}
	}
}
