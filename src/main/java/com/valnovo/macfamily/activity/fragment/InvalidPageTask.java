/*
 * Runnable that, when run, shows a short error toast through MainActivity.instance asking the user
 * to reopen the page.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.valnovo.macfamily.activity.MainActivity;

class InvalidPageTask implements Runnable {
	final FieldUpdateFragment owner;

	@Override
	public void run() {
		Toast.makeText(MainActivity.instance, "页面数据异常，请重新打开页面再试！", Toast.LENGTH_SHORT).show();
	}

	InvalidPageTask(FieldUpdateFragment fragment) {
		super();
		owner = fragment;
	}
}
