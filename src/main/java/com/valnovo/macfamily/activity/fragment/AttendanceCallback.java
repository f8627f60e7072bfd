/*
 * Turns the attendance response into a list of AttendanceDayStr and hands it to the owning
 * AttendanceFragment through refreshAttendance. A failed request does nothing, so the fragment
 * keeps whatever it last showed.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.AttendanceDayStr;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AttendanceCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    private final AttendanceFragment owner;

    AttendanceCallback(AttendanceFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject json = JSON.parseObject(result);
            // Gson reads dates as ISO-style local timestamps without a zone, for example
            // "2020-01-31T08:30:00" style text.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            JSONArray rs;
            List<AttendanceDayStr> attendanceDayStrs = null;
            // A missing "attendanceDayStrs" key leaves the list null, and null is still passed to
            // refreshAttendance.
            if ((rs = json.getJSONArray("attendanceDayStrs")) != null) {
                attendanceDayStrs = gson.fromJson(rs.toJSONString(), new TypeToken<List<AttendanceDayStr>>() {
                }.getType());
            }

            owner.refreshAttendance(attendanceDayStrs);
        }
    }
}
