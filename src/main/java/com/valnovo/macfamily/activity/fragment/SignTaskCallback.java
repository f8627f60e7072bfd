/*
 * Collects one page of sign tasks for SignCheckedFragment, and each reply ends the list's pull
 * refresh. On success, the signTasks array is mapped to HrSignTask into the list passed in, total
 * becomes taskCount (0 when absent), and that list is added to the fragment's signTasks. The
 * static completedRequests counter is bumped on every reply, and refreshList runs once it reaches
 * requestCount, so several requests may finish in any order.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HrSignTask;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class SignTaskCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SignCheckedFragment fragment;
    final List tasks;

    SignTaskCallback(SignCheckedFragment signCheckedFragment, List list) {
        this.fragment = signCheckedFragment;
        this.tasks = list;
    }

    @Override
    public void callback(boolean success, String resultJsonObject, HttpJsonAsyncOptions options) {
        this.fragment.listView.onRefreshComplete();
        if (success) {
            JSONObject jsonObject = JSON.parseObject(resultJsonObject);
            JSONArray json = jsonObject.getJSONArray("signTasks");
            if (json != null) {
                this.tasks.addAll((List) JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss").fromJson(json.toJSONString(), new TypeToken<List<HrSignTask>>() {
                }.getType()));
            }
            this.fragment.taskCount = jsonObject.getInteger("total") != null ? jsonObject.getInteger("total").intValue() : 0;
            this.fragment.signTasks.addAll(this.tasks);
        }
        // An empty task list, including after a failed request, marks that no more tasks remain.
        if (this.tasks.size() == 0) {
            this.fragment.hasMoreTasks = false;
        }
        SignCheckedFragment.completedRequests++;
        if (SignCheckedFragment.completedRequests >= SignCheckedFragment.requestCount) {
            this.fragment.refreshList();
        }
    }
}
