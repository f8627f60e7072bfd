/*
 * Reads the JSON reply to an activity-request query and gives the result to the owning
 * ActivityPartyDetailFragment. The activityRequestList array is converted by a Gson that reads
 * yyyy-MM-dd'T'HH:mm:ss dates, stored in the owner's requests field, and, when it is not empty,
 * bound to the owner's requestList through a new RequestAdapter.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.ActivityRequest;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class ActivityRequestCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ActivityPartyDetailFragment owner;

    ActivityRequestCallback(ActivityPartyDetailFragment activityPartyDetailFragment) {
        owner = activityPartyDetailFragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if(success) {
            JSONObject object = JSON.parseObject(result);
            JSONArray activityRequestList = object.getJSONArray("activityRequestList");
            if(activityRequestList != null) {
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                owner.requests = gson.fromJson(activityRequestList.toJSONString(), new TypeToken<List<ActivityRequest>>(){}.getType());
                // An empty array still replaces requests with an empty list, but requestList keeps
                // whatever adapter it already had.
                if(owner.requests.size() > 0) {
                    owner.requestList.setAdapter(owner.new RequestAdapter(owner.getActivity(), owner.requests));
                }
            }
        }
    }
}
