/*
 * Handles the reply to a delete request for one certificate application. On success it shows a
 * short toast, removes the item from the adapter's items list and tells the adapter to redraw; on
 * failure it does nothing and msg is not used.
 */
package com.valnovo.macfamily.adapter;

import android.widget.Toast;

import com.valnovo.macfamily.bean.CertificateApplyB;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class DeleteCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final CertificateApplyAdapter adapter;
	final CertificateApplyB item;
	
	DeleteCallback2(CertificateApplyAdapter adapter, CertificateApplyB item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void callback(boolean result, String msg, HttpJsonAsyncOptions options) {
		if (result) {
			Toast.makeText(adapter.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
			adapter.items.remove(this.item);
			// Needed after the removal so the list view drops the deleted row.
			adapter.notifyDataSetChanged();
		}
	}
}
