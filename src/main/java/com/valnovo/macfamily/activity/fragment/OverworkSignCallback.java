/*
 * Collects one page of overtime sign-history records as part of a group of parallel requests. It
 * appends the parsed records to the list it was given, adds that list to the owner's
 * overworkRecords, and records the total count. A static counter on SignCheckedFragment counts
 * finished requests, and the list is refreshed only when the counter reaches requestCount.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.OverworkSignHis;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import text.JsonHelper;

class OverworkSignCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback
{
    final SignCheckedFragment owner;
    final List list;

    OverworkSignCallback(SignCheckedFragment owner, List list)
    {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options)
    {
        // Pull-to-refresh ends first, whether the request succeeded or not.
        this.owner.listView.onRefreshComplete();
        if (success) {
            JSONObject response = JSON.parseObject(result);
            JSON recordArray = response.getJSONArray("overworkSignHisRecordList");
            if (recordArray != null) {
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                this.list.addAll((List)gson.fromJson(recordArray.toJSONString(), new TypeToken<List<OverworkSignHis>>() {
                }.getType()));
            }
            // A missing "total" counts as 0.
            this.owner.overworkCount = (response.getInteger("total") != null ? response.getInteger("total").intValue() : 0);

            this.owner.overworkRecords.addAll(this.list);
        }
        // This check also runs after a failure. An empty list, whether from no records or a failed
        // request, stops further paging.
        if (this.list.size() == 0) {
            this.owner.hasMoreOverwork = false;
        }
        // Each callback increments the shared counter. With requestCount 2, the first callback
        // leaves it at 1 with no refresh, and the second reaches 2 and calls refreshList.
        SignCheckedFragment.completedRequests = (1 + SignCheckedFragment.completedRequests);
        if (SignCheckedFragment.completedRequests >= SignCheckedFragment.requestCount)
            this.owner.refreshList();
    }
}
