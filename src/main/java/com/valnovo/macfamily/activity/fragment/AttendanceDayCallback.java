/*
 * Turns a successful attendance response into a list of day records and hands it to the owning
 * fragment. The fastjson parser pulls out the "attendanceDayStrs" array, re-serialises it and Gson
 * binds it with the shared date pattern. A failed request changes nothing.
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

class AttendanceDayCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final AttendanceDateAreaFragment fragment;

    AttendanceDayCallback(AttendanceDateAreaFragment attendanceDateAreaFragment) {
        this.fragment = attendanceDateAreaFragment;
    }

    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (success) {
            JSONObject response = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray dayArray = response.getJSONArray("attendanceDayStrs");
            // A missing array is passed on as null, not as an empty list, so showAttendance must
            // accept null.
            this.fragment.showAttendance(dayArray != null ? (List) gson.fromJson(dayArray.toJSONString(), new TypeToken<List<AttendanceDayStr>>() {
            }.getType()) : null);
        }
    }
}
