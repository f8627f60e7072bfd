/*
 * Handles the task-list response for WorkflowConfirmFragment2, doing its work in a Runnable posted
 * to a Handler. On a code of 200 it parses the data array with Gson, appends the tasks to the
 * owner's existing list and then refreshes it. Any other code shows the response's msg as a toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.WfTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class WfTaskCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final WorkflowConfirmFragment2 owner;

	@Override
	public void callback(boolean success, String resultStr, HttpJsonAsyncOptions options) {
		// new Handler() binds to the calling thread's Looper, so run happens later on that same
		// thread.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				if (success) {
					JSONObject result = JSON.parseObject(resultStr);
					int resultCode = result.getInteger("code");
					if (200 == resultCode) {
						// Dates in this response use slashes, unlike the T-separated pattern used
						// by the other callbacks.
						Gson gson = JsonHelper.createGson("yyyy/MM/dd HH:mm:ss");
						JSONArray data = result.getJSONArray("data");

						if (data != null && data.size() > 0) {
							List<WfTask> wfTasks = gson.fromJson(data.toJSONString(),
									new TypeToken<List<WfTask>>() {
									}.getType());
							for (int i = 0; i < wfTasks.size(); i++) {
								WfTask wft = wfTasks.get(i);
								owner.tasks.add(wft);
							}
							owner.refreshList();
						}
					} else {
						Toast.makeText(owner.context, result.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	WfTaskCallback(WorkflowConfirmFragment2 fragment) {
		super();
		owner = fragment;
	}
}
