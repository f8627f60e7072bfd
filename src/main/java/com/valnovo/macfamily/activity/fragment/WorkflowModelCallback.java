/*
 * Loads workflow templates from the modeles array of a reply into WorkflowConfirmFragment. Those
 * whose type is TaskModel or CustomModel are kept in visibleModels and shown as approval steps in
 * stepListView.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.WfModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class WorkflowModelCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WorkflowConfirmFragment fragment;

    WorkflowModelCallback(WorkflowConfirmFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions options) {
        if(isSuccess){
            JSONObject object = JSON.parseObject(result);

            Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // 流程模板
            JSONArray jsonArray = object.getJSONArray("modeles");
            // A failed request or a missing modeles array leaves both lists and the step list
            // unchanged.
            if(jsonArray != null) {
                String jsonString = jsonArray.toJSONString();
                this.fragment.allModels = gson.fromJson(jsonString,
                        new TypeToken<List<WfModel>>() {}.getType());

                // 只保留 TaskModel 与 CustomModel 类型的模板
                for (int i = 0; i < this.fragment.allModels.size();i++) {
                    // Matches are appended to the fragment's existing visibleModels in their
                    // original order; for types TaskModel, Other, CustomModel, the first and third
                    // are added.
                    if ("TaskModel".equals(this.fragment.allModels.get(i).getModelType())
                            | "CustomModel".equals(this.fragment.allModels.get(i).getModelType())) {
                        this.fragment.visibleModels.add(
                                this.fragment.allModels.get(i));
                    }
                }

                // 显示步骤列表
                if(this.fragment.visibleModels != null && this.fragment.visibleModels.size() > 0) {
                    // The adapter is set only when at least one template passes the filter;
                    // otherwise stepListView keeps its previous adapter.
                    this.fragment.stepListView.setAdapter(
                            this.fragment.new ApprovalStepAdapter(this.fragment.getActivity(),
                                    this.fragment.visibleModels));
                }
            }
        }
    }
}
