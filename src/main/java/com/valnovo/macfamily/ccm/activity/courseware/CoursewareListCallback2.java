/*
 * Handles the reply to a courseware list request for CoursewareListFragment. It ends the
 * pull-to-refresh state, appends each entry of the reply's "coursewareList" array to the
 * fragment's adapter, refreshes the list and its page label, and then scrolls down by one view
 * height.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.google.gson.GsonBuilder;

import java.util.List;

class CoursewareListCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CoursewareListFragment fragment;

    CoursewareListCallback2(CoursewareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // The refresh indicator is ended before anything else, so it stops whether or not the
        // request succeeded.
        fragment.listView.onRefreshComplete();
        JSONObject resultJson = JSON.parseObject(result);
        if (success) {
            new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            List<CoursewareInfo> list = JSON.parseArray(JSON.toJSONString(resultJson.getJSONArray("coursewareList")), CoursewareInfo.class);

            // Entries are only appended and never replace existing ones, so each loaded page adds
            // to the rows already shown. A null or empty array adds nothing.
            if (list != null && !list.isEmpty()) {
                for (CoursewareInfo orderInfo : list) {
                    fragment.adapter.add(orderInfo);
                }
            }

        }
        fragment.adapter.notifyDataSetChanged();
        fragment.updatePageLabel();
        // The scroll is posted, so it runs after this callback returns. Scrolling by the list
        // view's own height moves the list down by one screen.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                fragment.listView.getRefreshableView().smoothScrollBy(0, fragment.listView.getRefreshableView().getHeight());
            }
        });
    }
};
