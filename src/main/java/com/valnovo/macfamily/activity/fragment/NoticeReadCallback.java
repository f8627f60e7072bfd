/*
 * After a successful mark-as-read reply, it resets a NoticeListFragment. It retitles the first
 * menu item 编辑, puts the list adapter in mode 1 and hides the notice bar. It then flags every
 * notice in owner.notices as read ("Y"), redraws the list and sets the hosting activity's result
 * to RESULT_OK.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.view.View;

import com.valnovo.macfamily.adapter.NoticeAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Notice;

class NoticeReadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final NoticeListFragment owner;

	NoticeReadCallback(NoticeListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void callback(boolean success, String result,
			HttpJsonAsyncOptions options) {
		// A failed request leaves the menu, the list and the activity result unchanged.
		if (success) {
			owner.menu.getItem(0).setTitle("编辑");
			((NoticeAdapter) owner.listView.getAdapter()).setMode(1);
			owner.noticeLinear.setVisibility(View.GONE);
			for (Notice n : owner.notices) {
				if (!"Y".equals(n.getIsReaded()))
					n.setIsReaded("Y");
			}
			((NoticeAdapter) owner.listView.getAdapter()).notifyDataSetChanged();
			Activity activity = owner.getActivity();
			activity.setResult(Activity.RESULT_OK);
		}
	}
}
