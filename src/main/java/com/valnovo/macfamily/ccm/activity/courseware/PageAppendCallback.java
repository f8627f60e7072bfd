/*
 * Handles the response to a next-page request started by CoursewareListFragment2's scroll
 * listener. It clears the fragment's loading flag. On success, it advances page, appends the new
 * rows to the fragment's coursewares list and refreshes the adapter that wraps that list.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

import java.util.List;

/**
 * 课件分页查询回调
 */
class PageAppendCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final CoursewareListFragment2 fragment;

    PageAppendCallback(CoursewareListFragment2 fragment2) {
        fragment = fragment2;
    }

    @Override
    public void callback(boolean success, String msg, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        // Cleared before anything else, so after a failed request the next scroll can try again.
        fragment.loading = false;
        JSONObject result = JSON.parseObject(msg);
        if (success) {
            // Advances on any successful response, including one that has no rows.
            fragment.page = fragment.page + 1;
            List<CoursewareInfo> coursewareInfos = JSON.parseArray(JSON.toJSONString(result.getJSONArray("coursewareList")), CoursewareInfo.class);
            ListView listView = fragment.frgMainView.findViewById(R.id.categoryCoursewareListView);

            if (coursewareInfos != null && !coursewareInfos.isEmpty()) {
                for (CoursewareInfo coursewareInfo : coursewareInfos) {
                    fragment.coursewares.add(coursewareInfo);
                }
                ((CoursewareListFragment2.CoursewareAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
