/*
 * Appends one page of signing tasks to the sign-checking fragment. It always ends the
 * pull-to-refresh. On success it converts the signTasks2 array into WfOrder objects with Gson,
 * adds them to orders and advances the static pageIndex, and once pageIndex reaches 2 or more the
 * owner refreshes its count.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.WfOrder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import outline.helper.common.util.Outlines;

class SignTasksCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SignCheckingFragment owner;
    SignTasksCallback(SignCheckingFragment signCheckingFragment) {
        owner = signCheckingFragment;
    }

    @Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        // Called before the success check, so the refresh indicator stops on a failed request too.
        owner.refreshList.onRefreshComplete();
        List tasks = new ArrayList();
        if (success) {
            JSONObject result = JSON.parseObject(response);
            JSONArray taskArray = result.getJSONArray("signTasks2");
            // A missing array leaves tasks empty, so nothing is added but the page still counts.
            if (taskArray != null) {
                tasks = (List) Outlines.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(taskArray.toJSONString(), (new TypeToken<List<WfOrder>>() {
                }).getType());
            }

            owner.orders.addAll(tasks);
            // pageIndex is static, so its count is shared by every instance and survives across
            // fragments.
            SignCheckingFragment.pageIndex++;
            if (SignCheckingFragment.pageIndex >= 2) {
                owner.refreshCount();
            }
        }

    }
}
