/*
 * Handles the reply to a tab switch on the courseware home. It recolours the category tabs, closes
 * the loading dialog and installs a new adapter holding the tab's first page. A failure leaves an
 * empty list and resets page and total to 0.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to a tab switch on the courseware home: closes the loading dialog and replaces the list
 * with the tab's first page (an empty list and no paging on failure).
 */
class PageLoadDialogCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CcmMainFragment fragment;
    final LoadingDialog loadingDialog;

    PageLoadDialogCallback(CcmMainFragment fragment, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // Tab colours and the dialog are dealt with first, whatever the outcome.
        fragment.updateCategoryColors();
        loadingDialog.dismiss();
        List<CoursewareInfo> list = null;
        if (success) {
            JSONObject json = JSON.parseObject(result);
            list = JSON.parseArray(JSON.toJSONString(json.getJSONArray("coursewareList")), CoursewareInfo.class);
            // getIntValue reads a missing total as 0.
            fragment.total = json.getIntValue("total");
        } else {
            fragment.page = 0;
            fragment.total = 0;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // A new adapter replaces the old one instead of refilling it, so later appends by
        // PageLoadCallback go into this tab's list.
        fragment.adapter = fragment.new CoursewareInfoAdapter(fragment.getActivity(), list);
        fragment.listView.setAdapter(fragment.adapter);
        fragment.updateRefreshLabel(false);
    }
}
