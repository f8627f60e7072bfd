/*
 * Handles the reply to ChuqinActivity's attendance request. On success it reads the "objects"
 * wrapper, and when its "res" flag is true it turns three arrays under "data" into lists of
 * Atteemployment, OmsList90Days and LavDetail records, using a Gson that reads dates in the
 * "yyyy-MM-dd'T'HH:mm:ss" form. Those lists and "workDayCount" go to the fragment that the
 * activity's fragmentName selects, so the activity's fragment field must already hold that
 * fragment. On failure the raw result goes to ChuqinActivity.onRequestFailed.
 */
package com.valnovo.macfamily.activity;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.fragment.CountInfoByMonthFragment;
import com.valnovo.macfamily.activity.fragment.ChuqinFragment2;
import com.valnovo.macfamily.bean.Atteemployment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LavDetail;
import com.valnovo.macfamily.bean.OmsList90Days;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.ArrayList;
import java.util.List;

class AttendanceDataCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ChuqinActivity activity;

    AttendanceDataCallback(ChuqinActivity chuqinActivity) {
        this.activity = chuqinActivity;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        // The work is posted to a Handler bound to the current thread's Looper, so parsing and the
        // fragment calls run in a later pass of that thread's message loop rather than inside this
        // callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    List leaveDetails;
                    JSONObject objects = JsonHelper.getJSONObject(result, "objects");
                    // When "res" is false, nothing is shown and the failure handler is not called
                    // either, because the return below is reached in both cases.
                    if (objects.getBoolean("res").booleanValue()) {
                        JSONArray leaveArray;
                        JSONObject data = objects.getJSONObject("data");
                        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        // fastjson's getDoubleValue gives 0 when "workDayCount" is absent, so the
                        // fragments always get a non-null count.
                        Double workDayCount = Double.valueOf(data.getDoubleValue("workDayCount"));
                        JSONArray attendanceArray = data.getJSONArray("atteemploymentlist");
                        JSONArray omsArray = data.getJSONArray("omsList90Dayslist");
                        leaveArray = data.getJSONArray("lavdetaillist");
                        List attendanceList;
                        // Each missing array becomes an empty list, so the fragments always
                        // receive three non-null lists.
                        if (attendanceArray != null) {
                            attendanceList = (List) gson.fromJson(attendanceArray.toJSONString(), new TypeToken<List<Atteemployment>>() {
                            }.getType());
                        } else {
                            attendanceList = new ArrayList();
                        }
                        List list;
                        if (omsArray != null) {
                            list = (List) gson.fromJson(omsArray.toJSONString(), new TypeToken<List<OmsList90Days>>() {
                            }.getType());
                        } else {
                            list = new ArrayList();
                        }
                        if (leaveArray != null) {
                            leaveDetails = (List) gson.fromJson(leaveArray.toJSONString(), new TypeToken<List<LavDetail>>() {
                            }.getType());
                        } else {
                            leaveDetails = new ArrayList();
                        }
                        // Only two fixed class-name strings are matched, and any other
                        // fragmentName displays nothing; each cast assumes the fragment field
                        // holds the type that goes with the matched name.
                        if ("com.valnovo.fujinfamily.activity.OvertimeByMonthycqFragment".equals(AttendanceDataCallback.this.activity.fragmentName)) {
                            ((CountInfoByMonthFragment) AttendanceDataCallback.this.activity.fragment).showCountInfo(attendanceList, leaveDetails, list, workDayCount);
                        } else if ("com.valnovo.fujinfamily.activity.OvertimeByMonthncqFragment".equals(AttendanceDataCallback.this.activity.fragmentName)) {
                            ((ChuqinFragment2) AttendanceDataCallback.this.activity.fragment).showSummary(attendanceList, leaveDetails, list, workDayCount);
                        }
                    }
                    return;
                }
                ChuqinActivity.onRequestFailed(AttendanceDataCallback.this.activity, result);
            }
        });
    }
}
