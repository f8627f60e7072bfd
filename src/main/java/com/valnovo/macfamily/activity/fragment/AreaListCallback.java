/*
 * Turns the server's area list into Area objects for a WomanRecordDetailFragment, then rebuilds
 * that fragment's location dialog. If the record detail has already arrived, it also fills the
 * form and sets the progress view. A failed call or an empty "areas" array leaves the fragment
 * untouched.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Area;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.List;

class AreaListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final WomanRecordDetailFragment areaFragment;

    AreaListCallback(WomanRecordDetailFragment whom) {
        this.areaFragment = whom;
    }

    @Override
    public void callback(boolean isSuccess, String returnJson, HttpJsonAsyncOptions option) {
        if (isSuccess) {
            // The body is read with fastjson, and only the "areas" array is handed to Gson. That
            // way Gson's date format covers the Area fields.
            JSONObject jsonObject = JSON.parseObject(returnJson);
            JSONArray jsonArray = jsonObject.getJSONArray("areas");
            if (jsonArray != null && jsonArray.size() > 0) {
                Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                // The areas must be stored before initLocationDialog and fillForm run, because
                // those two calls read this list.
                areaFragment.areas = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<Area>>() {
                }.getType());
                areaFragment.initLocationDialog();
                if (areaFragment.detailBean != null) {
                    areaFragment.fillForm();
                    // The progress view shows only when the record is read-only and needs a
                    // workflow. Every other combination hides it.
                    if (areaFragment.readOnly) {
                        if (!areaFragment.needsWorkflow) {
                            areaFragment.progressView.setVisibility(View.GONE);
                        } else {
                            areaFragment.progressView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        areaFragment.progressView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
