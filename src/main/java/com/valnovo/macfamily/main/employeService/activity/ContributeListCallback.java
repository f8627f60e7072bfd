/*
 * Fills the contribution list screen from an HTTP response. On success it hides the progress
 * indicator, parses "contributeInfoList" and hands the same list to both the activity field and
 * the adapter. On failure it shows progress again.
 */
package com.valnovo.macfamily.main.employeService.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.main.employeService.bean.ContributeInfo;

class ContributeListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final ContributeActivity activity;

    ContributeListCallback(ContributeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
        if (success) {
            activity.showProgress(false);
            JSONObject jsonObject = JSON.parseObject(json);
            JSONArray contributeInfoArray = jsonObject.getJSONArray("contributeInfoList");
            // If the array is absent, the existing list and adapter data are kept.
            if (contributeInfoArray != null) {
                // Sharing one list object keeps item-click positions aligned with the displayed
                // rows.
                activity.contributeInfos = JSON.parseArray(JSON.toJSONString(contributeInfoArray), ContributeInfo.class);
                activity.contributeAdapter.setNewData(activity.contributeInfos);
            }
        } else {
            activity.showProgress(true);
        }
    }
}
