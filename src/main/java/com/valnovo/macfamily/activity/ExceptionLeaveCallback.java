/*
 * Fills ChuqinExceptionActivity's list with the leave records that match one lavHld value. The
 * reply's "objects" wrapper holds a "success" flag and a "Result" array; entries are filtered on
 * their "lavHld" string, turned into ChuqinLavDetail objects by a date-aware Gson, and bound to
 * the list view through the activity's LeaveDetailAdapter. A failed request goes to
 * ChuqinExceptionActivity.onRequestFailed, while a false "success" flag leaves the screen
 * unchanged.
 */
package com.valnovo.macfamily.activity;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.ChuqinLavDetail;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.ArrayList;
import java.util.List;

class ExceptionLeaveCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ChuqinExceptionActivity activity;
    final String lavHld;

    ExceptionLeaveCallback(ChuqinExceptionActivity chuqinExceptionActivity, String lavHld) {
        this.activity = chuqinExceptionActivity;
        this.lavHld = lavHld;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        // Posting to a Handler on the current thread's Looper defers the parsing and view updates
        // to a later pass of that thread's message loop.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    JSONArray leaveArray;
                    JSONObject objects = JsonHelper.getJSONObject(result, "objects");
                    Boolean isSuccess = objects.getBoolean("success");
                    JSONArray records = objects.getJSONArray("Result");
                    JSONArray matchingRecords = new JSONArray();
                    if (isSuccess.booleanValue()) {
                        for (Object record : records) {
                            // equals is called on the record's own value, so every record in
                            // "Result" needs a "lavHld" string; a record without one throws a
                            // NullPointerException here.
                            if (((JSONObject) record).getString("lavHld").equals(ExceptionLeaveCallback.this.lavHld)) {
                                matchingRecords.add(record);
                            }
                        }
                        leaveArray = matchingRecords;
                        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        List leaveDetails;
                        // An empty match skips Gson and yields an empty list, so the adapter
                        // always receives a non-null list.
                        if (leaveArray.size() != 0) {
                            leaveDetails = (List) gson.fromJson(leaveArray.toJSONString(), new TypeToken<List<ChuqinLavDetail>>() {
                            }.getType());
                        } else {
                            leaveDetails = new ArrayList();
                        }
                        ExceptionLeaveCallback.this.activity.listView.setAdapter(ExceptionLeaveCallback.this.activity.new LeaveDetailAdapter(ExceptionLeaveCallback.this.activity, leaveDetails));
                        // The footer reads a translated "no more data" when at least one record
                        // matched, and a translated "no data" otherwise.
                        ExceptionLeaveCallback.this.activity.listView.setStatusText(leaveDetails.size() > 0 ? new LanguageTranslator().translate("已无更多数据") : new LanguageTranslator().translate("暂无数据"));
                        // The loading state ends only on this path; a false "success" flag leaves
                        // the list still marked as loading.
                        ExceptionLeaveCallback.this.activity.listView.setOnLoadFinish();
                    }
                } else {
                    ChuqinExceptionActivity.onRequestFailed(ExceptionLeaveCallback.this.activity, result);
                }
            }
        });
    }
}
