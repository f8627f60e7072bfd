/*
 * Handles the reply of the settlement report request for a ReimburseArchiveFragment. On success,
 * it reads the "insSetlReports" array from the JSON and converts it into a list of InsSetlReport,
 * which it stores in the fragment's reports field.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.main.socialSecurity_healthcare.bean.InsSetlReport;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ReimburseReportCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ReimburseArchiveFragment fragment;

    ReimburseReportCallback(ReimburseArchiveFragment reimburseArchiveFragment) {
        fragment = reimburseArchiveFragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if(success) {
            // A failed request or a missing array leaves the previous reports in place.
            JSONArray jsonArray = JSON.parseObject(result).getJSONArray("insSetlReports");
            if(jsonArray != null) {
                // The fastjson array is written back to text so that Gson can parse it with this
                // date pattern.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                fragment.reports = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<InsSetlReport>>() {}.getType());
            }
        }
    }
}
