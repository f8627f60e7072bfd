/*
 * Handles the courseware list response for CoursewareListFragment. It first refreshes the tab
 * colours and dismisses the loading dialog. On success it parses the coursewareList array into
 * CoursewareInfo objects and stores the server's total on the fragment; on failure it resets
 * pageIndex and totalCount to zero. Either way a new adapter is installed on the fragment's list
 * view and the refresh label is updated.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.LoadingDialog;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

class CoursewareListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final LoadingDialog loadingCallback;
    final CoursewareListFragment fragment;

    CoursewareListCallback(CoursewareListFragment fragment1, LoadingDialog loadingCallback1) {
        fragment = fragment1;
        loadingCallback = loadingCallback1;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        fragment.updateTabColors();
        loadingCallback.dismiss();
        List<CoursewareInfo> blist = null;
        // The result is parsed before success is checked, so it has to be valid JSON even when the
        // request failed.
        JSONObject jsonObj = JSON.parseObject(result);
        if (success) {
            new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            blist = JSON.parseArray(JSON.toJSONString(jsonObj.getJSONArray("coursewareList")), CoursewareInfo.class);
            fragment.totalCount = jsonObj.getIntValue("total");
        } else {
            fragment.pageIndex = 0;
            fragment.totalCount = 0;
        }

        // After a failure, or when coursewareList is missing, the adapter gets an empty list, so
        // the list view is cleared rather than left showing old rows.
        if (blist == null)
            blist = new ArrayList<>();
        fragment.adapter = fragment.new CoursewareAdapter(fragment.getActivity(), blist);
        fragment.listView.setAdapter(fragment.adapter);
        fragment.updateRefreshLabel(false);
    }
}
