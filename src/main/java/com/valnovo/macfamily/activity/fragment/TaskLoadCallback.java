/*
 * Parses the "taskes" array into WfTask objects using a fixed date format. Only tasks with at
 * least one actor are appended to the fragment's wfTasks list. A new WfTaskAdapter over that list
 * is then set on the fragment's list view. A failed request changes nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.WfTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.List;

class TaskLoadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final DianziQianheJinduFragment taskFragment;

    TaskLoadCallback(DianziQianheJinduFragment taskFragment) {
        this.taskFragment = taskFragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject json = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            List<WfTask> taskes;
            JSONArray jsons = json.getJSONArray("taskes");
            // A missing or empty array skips parsing, but the adapter is still set below, so the
            // list shows whatever wfTasks already holds.
            if (jsons != null && jsons.size() > 0) {
                taskes = gson.fromJson(jsons.toJSONString(),
                        new TypeToken<List<WfTask>>() {
                        }.getType());
                for (int i = 0; i < taskes.size(); i++) {
                    WfTask task = taskes.get(i);
                    if (task.getActors().size() > 0){
                        taskFragment.wfTasks.add(task);
                    }
                }
            }
            // WfTaskAdapter is an inner class, so it is built through taskFragment.new. wfTasks is
            // only appended to here, never cleared, so repeated loads add to the earlier rows.
            taskFragment.listView.setAdapter(taskFragment.new WfTaskAdapter(taskFragment.getActivity(),
                    taskFragment.wfTasks));
        }
    }
}
