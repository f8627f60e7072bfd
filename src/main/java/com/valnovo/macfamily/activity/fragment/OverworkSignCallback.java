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

    OverworkSignCallback(SignCheckedFragment paramSignCheckedFragment, List paramList)
    {
        this.owner = paramSignCheckedFragment;
        this.list = paramList;
    }

    @Override
    public void callback(boolean paramBoolean, String paramString, HttpJsonAsyncOptions paramHttpJsonAsyncOptions)
    {
        this.owner.listView.onRefreshComplete();
        if (paramBoolean) {
            JSONObject localJSONObject = JSON.parseObject(paramString);
            JSON localJSON = localJSONObject.getJSONArray("overworkSignHisRecordList");
            if (localJSON != null) {
                Gson localGson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                this.list.addAll((List)localGson.fromJson(localJSON.toJSONString(), new TypeToken<List<OverworkSignHis>>() {
                }.getType()));
            }
            this.owner.overworkCount = (localJSONObject.getInteger("total") != null ? localJSONObject.getInteger("total").intValue() : 0);

            this.owner.overworkRecords.addAll(this.list);
        }
        if (this.list.size() == 0) {
            this.owner.hasMoreOverwork = false;
        }
        SignCheckedFragment.completedRequests = (1 + SignCheckedFragment.completedRequests);
        if (SignCheckedFragment.completedRequests >= SignCheckedFragment.requestCount)
            this.owner.refreshList();
    }
}
