/*
 * Handles the leave-detail HTTP response for a LeaveFragment: it empties the fragment's lavDetails
 * list, reads the lavdetaillist array from the JSON body with fastjson, maps it to LavDetail
 * objects with Gson, and puts a new LavDetailAdapter over that list on the fragment's list view.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.adapter.LavDetailAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LavDetail;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LavDetailCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final LeaveFragment fragment;

    LavDetailCallback(LeaveFragment leaveFragment) {
        fragment = leaveFragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // The list is cleared before the success check, so a failed or empty reply leaves
        // lavDetails empty while the list view keeps whatever adapter it already had.
        fragment.lavDetails.clear();
        JSONObject jsonObj;
        JSONArray lavdetaillist;

        if (success) {
            jsonObj = JSON.parseObject(result);
            // Date fields in each item must match this zone-less pattern for Gson to parse them.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            lavdetaillist = jsonObj.getJSONArray("lavdetaillist");
            if (lavdetaillist != null && !lavdetaillist.isEmpty()) {
                fragment.lavDetails = (List<LavDetail>) gson.fromJson(lavdetaillist.toJSONString(),
                        new TypeToken<List<LavDetail>>() {
                        }.getType());
                fragment.lavListView.setAdapter(new LavDetailAdapter(fragment.getActivity(), fragment.lavDetails));
            }
        }
    }
}
