/*
 * Sets the main screen's sign badge to the unread count taken from the reply's total field. A
 * failed request leaves the badge as it was.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class MainUnreadCountCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final MainActivity activity;

	MainUnreadCountCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject jobj = JSON.parseObject(response);
            // A missing total counts as zero: {"total":5} gives 5, while {} gives 0.
            int noticeCount = jobj.getInteger("total") == null ? 0
                    : jobj.getInteger("total");
            activity.setSignBadge(noticeCount);
        }
    }
}
