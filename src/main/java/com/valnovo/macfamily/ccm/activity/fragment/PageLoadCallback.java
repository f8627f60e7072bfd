/*
 * Handles the reply to a pull-up on the courseware home. It stops the refresh indicator, appends
 * any returned courses to the adapter, updates the page label and scrolls the new rows into view.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

import java.util.List;

/**
 * Reply to a pull-up on the courseware home: appends the next page to the list.
 */
class PageLoadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CcmMainFragment fragment;

    PageLoadCallback(CcmMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // The pull-up indicator is stopped whether or not the request succeeded.
        fragment.listView.onRefreshComplete();
        if (success) {
            JSONObject json = JSON.parseObject(result);
            List<CoursewareInfo> list = JSON.parseArray(JSON.toJSONString(json.getJSONArray("coursewareList")), CoursewareInfo.class);
            if (list != null) {
                for (CoursewareInfo info : list) {
                    fragment.adapter.add(info);
                }
            }
        }
        // The list and the page label are refreshed even on failure, when nothing was added.
        fragment.adapter.notifyDataSetChanged();
        fragment.updatePageLabel();
        // Posted so the scroll runs after this callback returns. It then moves down by one visible
        // list height to bring the appended rows into view.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                fragment.listView.getRefreshableView().smoothScrollBy(0, fragment.listView.getRefreshableView().getHeight());
            }
        });
    }
}
