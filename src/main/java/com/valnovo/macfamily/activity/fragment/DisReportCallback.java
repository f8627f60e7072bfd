/*
 * Receives the response to a disciplinary-report request for a PenaltyInfoFragment and turns its
 * "disReportPubs" array into DisReportPub beans. It stores them in the fragment's reports field
 * and shows them through a new DisReportAdapter on the fragment's list. If the request fails or
 * the array is missing, the list is left as it was.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valnovo.macfamily.adapter.DisReportAdapter;
import com.valnovo.macfamily.bean.DisReportPub;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import shared.code.common.helpers.CommonHelper;

import java.util.List;

class DisReportCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final PenaltyInfoFragment owner;

    DisReportCallback(PenaltyInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONArray array = JSON.parseObject(result).getJSONArray("disReportPubs");
            if (array != null) {
                // The date pattern must match how the server writes timestamps, or Gson cannot
                // parse the date fields.
                Gson gson = CommonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                owner.reports = gson.fromJson(array.toJSONString(),
                        new com.google.gson.reflect.TypeToken<List<DisReportPub>>() {
                        }.getType());
                DisReportAdapter disReportAdatper1 = new DisReportAdapter(owner.getActivity(), owner.reports);
                owner.listView.setAdapter(disReportAdatper1);
            }
        }
    }
}
