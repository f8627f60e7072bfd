/*
 * Gathers the affix group numbers of every selected column and posts them, with this dialog's
 * group number as a request parameter, to the server through HttpJsonTask. The column list,
 * context, group number, dialog and callback are captured at construction and handed on to a
 * GroupNoCallback, which receives the server's reply. If no number is collected, only a toast is
 * shown and no request is made.
 */
package com.valnovo.macfamily.util;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class AffixGroupSaveListener implements View.OnClickListener {
	final Context context;
	final String groupNo;
	/**
	 * Raw list: each element is cast to TableColumnDesc on click, so any other element type throws
	 * ClassCastException.
	 */
	final List columns;
	final AlertDialog dialog;
	final CertsCallback callback;

	AffixGroupSaveListener(List<TableColumnDesc> list, Context activity, String s, AlertDialog dialog,
			CertsCallback listener) {
		super();
		this.columns = list;
		this.context = activity;
		this.groupNo = s;
		this.dialog = dialog;
		this.callback = listener;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onClick(View view) {
		List<String> list = new ArrayList<>();

		// A null or empty column list leaves the collected list empty, which falls through to the
		// toast below.
		if (columns != null && columns.size() > 0) {
			for (Object object : columns) {
				TableColumnDesc col = (TableColumnDesc) object;
				if (col.isSelect()) {
					// Numbers from several selected columns are appended in column order, and
					// duplicates are kept.
					list.addAll(col.getAffixGroupNoList());
				}
			}
		}
		if (list.size() > 0) {
			String url = Urls.createNewAffixGroupNo.getValue();
			String token = AppUtil2.getToken(context);
			String datePattern = "yyyy-MM-dd'T'HH:mm:ss";
			Gson gson = new GsonBuilder().setDateFormat(datePattern).create();
			JSONObject requestJson = new JSONObject();
			HashMap requestParamMap = new HashMap();
			requestParamMap.put("groupNo", groupNo);
			// The list goes through Gson to JSON text and is parsed back with fastjson, so the
			// request body holds a fastjson array under "groupNoList".
			requestJson.put("groupNoList", JSON.parse(gson.toJsonTree(list).getAsJsonArray().toString()));
			HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "保存中", true, RequestType.POST, url,
					requestParamMap, requestJson, token,
					new GroupNoCallback(callback, dialog, context));
			HttpJsonTask.launch(context, options);
		} else {
			Toast.makeText(context, "未选择任何证件！", Toast.LENGTH_SHORT).show();
		}
	}

}
