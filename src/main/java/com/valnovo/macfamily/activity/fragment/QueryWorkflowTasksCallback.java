/*
 * Loads tasks for the workflow page. The reply is handled in a Runnable posted to a new Handler. A
 * code of 200 with a non-empty "data" array is parsed with Gson into WfTask objects, appended to
 * owner.tasks and redrawn. Any other code shows the reply's "msg" as a toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.WfTask;

import java.util.List;

import text.JsonHelper;

/**
 * queryOrderByUserOrderId reply of the workflow page: code 200 adds the order's tasks to the list,
 * any other code shows "msg".
 */
class QueryWorkflowTasksCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final FragmentWorkflowFragment owner;

	QueryWorkflowTasksCallback(FragmentWorkflowFragment owner) {
		this.owner = owner;
	}

	@Override
	public void callback(final boolean success, final String resultStr, HttpJsonAsyncOptions options) {
		// new Handler() binds to the looper of the thread running callback, so the work is queued
		// there instead of running inline.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (!success) {
					return;
				}
				JSONObject result = JSON.parseObject(resultStr);
				// Comparing a boxed 200 with the code avoids unboxing, so a missing "code" falls
				// through to the message branch.
				if (Integer.valueOf(200).equals(result.getInteger("code"))) {
					JSONArray data = result.getJSONArray("data");
					// A 200 reply with no tasks changes nothing and shows no message.
					if (data != null && data.size() > 0) {
						// Task dates use the slash pattern yyyy/MM/dd HH:mm:ss, unlike the
						// T-separated pattern used for form models.
						Gson gson = JsonHelper.createGson("yyyy/MM/dd HH:mm:ss");
						List<WfTask> wfTasks = gson.fromJson(data.toJSONString(), new TypeToken<List<WfTask>>() {}.getType());
						owner.tasks.addAll(wfTasks);
						owner.refreshList();
					}
				} else {
					Toast.makeText(owner.context, result.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
