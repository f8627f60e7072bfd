/*
 * Runs when the delete dialog's confirm button is pressed. It reads the adapter and row item held
 * by the ListDeleteClickListener that built the dialog, then posts a delete request for that
 * contribution.
 */
package com.valnovo.macfamily.contribute;

import android.content.DialogInterface;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.util.HashMap;
import java.util.Map;

class ListConfirmDeleteListener implements DialogInterface.OnClickListener {
	private final ListDeleteClickListener listener;

	ListConfirmDeleteListener(ListDeleteClickListener listDeleteClickListener) {
		this.listener = listDeleteClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ContributeListAdapter adapter = listener.listAdapter;
		ContributeUserInfo info = listener.info;
		int position = listener.position;
		String token = AppUtil2.getToken(adapter.getContext());
		String postURL = Urls.delContributeInfo.getValue();
		Map<String, Object> params = new HashMap<>();
		// The id goes under the key keyword with the login token, and the result is handed to
		// DeleteContributeCallback together with the adapter and the item.
		params.put("keyword", info.getUserContributeId());
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, postURL, params, null, token,
				new DeleteContributeCallback(adapter, info));

		HttpJsonTask.launch(adapter.getContext(), options);
	}
}
