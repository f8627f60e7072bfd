/*
 * Handles the degree-check response for the main fragment. On success it reads the integer status
 * and opens a page built from the base URL: a detail page for status 1, a recommendation page for
 * status 2. Any other status shows a short toast saying no degree verification is needed. A failed
 * request does nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;

import outline.helper.common.util.Outlines;

class DegreeCheckCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MainFragment owner;

    DegreeCheckCallback(MainFragment mainFragment) {
        this.owner = mainFragment;
    }

    @Override
    public void callback(boolean success, String s, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (success) {
            Intent intent = null;
            // In fastjson, getIntValue yields 0 for a missing status, and 0 falls to the default
            // toast.
            switch (JSON.parseObject(s).getIntValue("status")) {
                case 1:
                    intent = Outlines.buildUrlIntent(Urls.base, new StringBuilder(), "main/personalInfo/degree/degreeDetail.jsp", this.owner);
                    break;
                case 2:
                    intent = Outlines.buildUrlIntent(Urls.base, new StringBuilder(), "main/personalInfo/degree/recommendDetail.jsp", this.owner);
                    break;
                default:
                    Toast.makeText(this.owner.getActivity(), "无需学历交验！", Toast.LENGTH_SHORT).show();
            }

            // intent stays null in the default branch, so no activity is started after the toast.
            if (intent != null) {
                this.owner.startActivity(intent);
            }
        }

    }
}
