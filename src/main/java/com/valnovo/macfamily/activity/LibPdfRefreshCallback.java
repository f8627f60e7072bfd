/*
 * Callback for a request sent from LibPDFViewActivity: a successful reply broadcasts the
 * "activity.LibPDFViewActivity" action through that activity, and a failed one does nothing.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * Reply to the click-count update: tells the library home (its receiver of the
 * "activity.LibPDFViewActivity" action) to reload the hot e-book and its count.
 */
class LibPdfRefreshCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	/**
	 * The activity is both the context that sends the broadcast and a reference held until the
	 * request answers.
	 */
	final LibPDFViewActivity activity;

	LibPdfRefreshCallback(LibPDFViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
		if (success) {
			activity.sendBroadcast(new Intent("activity.LibPDFViewActivity"));
		}
	}
}
