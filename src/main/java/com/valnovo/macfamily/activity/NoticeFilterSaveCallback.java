/*
 * Handles the reply to saving a notice filter. On success it parses the filter string in the reply
 * into a SignNoticeFilter. If the local filter had no id yet, it copies the returned id onto it.
 * On failure it shows a toast.
 */
package com.valnovo.macfamily.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.SignNoticeFilter;

class NoticeFilterSaveCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final NoticeSettingActivity activity;
	final SignNoticeFilter filter;

	NoticeFilterSaveCallback(NoticeSettingActivity activity, SignNoticeFilter filter) {
		this.activity = activity;
		this.filter = filter;
	}

	@Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject jobj = JSON.parseObject(response);
            String filterStr = jobj.getString("filter");
            SignNoticeFilter f = JSON.parseObject(filterStr, SignNoticeFilter.class);
            // Only a filter that still has no id takes the returned one, so an existing id is
            // never overwritten.
            if (filter.getSignNoticeFilterId() == null) {
                filter.setSignNoticeFilterId(f.getSignNoticeFilterId());
            }
        } else {
            Toast.makeText(activity, "保存数据失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
