/*
 * Reply handler for the monthly attendance request: it parses the body with fastjson, converts its
 * day array with Gson and passes the list to the month fragment.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.AttendanceDayStr;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

/**
 * Hands the parsed attendance days to the AttendanceByMonthFragment.
 */
class AttendanceMonthCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final AttendanceByMonthFragment fragment;

    AttendanceMonthCallback(AttendanceByMonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
        // A failed request is ignored and leaves the list as it was.
        if (success) {
            // A successful body must be a JSON object; its "attendanceDayStrs" array is
            // re-serialized so Gson can map it to AttendanceDayStr.
            JSONObject reply = JSON.parseObject(json);
            // The Gson date format reads timestamps as year-month-day, a literal T, then hour,
            // minute and second.
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray dayArray = reply.getJSONArray("attendanceDayStrs");
            // A missing "attendanceDayStrs" array clears the list.
            this.fragment.updateAttendanceList(dayArray != null ? (List<AttendanceDayStr>) gson.fromJson(dayArray.toJSONString(), new TypeToken<List<AttendanceDayStr>>() {
            }.getType()) : null);
        }
    }
}
