/*
 * Handles the reply to a courseware list request made by SearchFragment. It clears the fragment's
 * loadingMore flag, and on success advances pageNo, converts the coursewareList array into
 * CoursewareInfo items, appends them to the fragment's adapter and redraws the list.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.google.gson.GsonBuilder;

import java.util.List;

class CoursewareListCallback3 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SearchFragment fragment;

    CoursewareListCallback3(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback
    public void callback(boolean isOk, String msg, HttpJsonAsyncOptions task) {
        // The flag is cleared before anything else, on failure too, so the fragment can start
        // another load.
        this.fragment.loadingMore = false;
        JSONObject jsonObject = JSON.parseObject(msg);
        if (isOk) {
            // pageNo moves forward on every successful reply, including one whose list turns out
            // empty.
            this.fragment.pageNo = this.fragment.pageNo + 1;
            new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            List<CoursewareInfo> coursewareInfos = JSON.parseArray(JSON.toJSONString(jsonObject.getJSONArray("coursewareList")), CoursewareInfo.class);
            // An empty or absent list returns here, so the adapter is not told to redraw.
            if (coursewareInfos == null || coursewareInfos.isEmpty()) {
                return;
            }
            for (CoursewareInfo coursewareInfo : coursewareInfos) {
                this.fragment.coursewareAdapter.add(coursewareInfo);
            }
            this.fragment.coursewareAdapter.notifyDataSetChanged();
        }
    }
}
