/*
 * Appends the next page of search results to SearchFragment's adapter and advances its
 * currentPage. It also clears the loadingMore flag so that a further page can be asked for.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

import java.util.List;

/**
 * Reply to a search's next page: counts the page as loaded and appends its courses, as the
 * courseware version's CoursewareListCallback3 does.
 */
class LoadMoreCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SearchFragment fragment;

    LoadMoreCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // Cleared before anything else so another load can start, whatever the outcome.
        fragment.loadingMore = false;
        if (success) {
            // The page advances on any successful reply, even an empty one, so the next request
            // asks for the page after it.
            fragment.currentPage = fragment.currentPage + 1;
            JSONObject json = JSON.parseObject(result);
            List<CoursewareInfo> list = JSON.parseArray(JSON.toJSONString(json.getJSONArray("coursewareList")), CoursewareInfo.class);
            if (list == null || list.isEmpty()) {
                return;
            }
            for (CoursewareInfo info : list) {
                fragment.coursewareAdapter.add(info);
            }
            fragment.coursewareAdapter.notifyDataSetChanged();
        }
    }
}
