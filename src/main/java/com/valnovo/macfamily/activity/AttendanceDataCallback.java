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

/**
 * Parses attendance statistics and hands them to whichever fragment the activity holds.
 */
class AttendanceDataCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ChuqinActivity activity;

    AttendanceDataCallback(ChuqinActivity chuqinActivity) {
        this.activity = chuqinActivity;
    }

    @Override
    public void callback(boolean z, String str, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        // The work is posted to a Handler, so it runs later on the thread that received this
        // callback, which needs a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (z) {
                    List arrayList;
                    // When "res" is false nothing is shown and no failure handler runs.
                    JSONObject d = JsonHelper.getJSONObject(str, "objects");
                    if (d.getBoolean("res").booleanValue()) {
                        JSONArray jSONArray;
                        JSONObject jSONObject = d.getJSONObject("data");
                        Gson f = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        Double valueOf = Double.valueOf(jSONObject.getDoubleValue("workDayCount"));
                        JSONArray jSONArray2 = jSONObject.getJSONArray("atteemploymentlist");
                        JSONArray jSONArray3 = jSONObject.getJSONArray("omsList90Dayslist");
                        jSONArray = jSONObject.getJSONArray("lavdetaillist");
                        List arrayList2;
                        // Any missing list becomes an empty list, so the fragments never receive
                        // null.
                        if (jSONArray2 != null) {
                            arrayList2 = (List) f.fromJson(jSONArray2.toJSONString(), new TypeToken<List<Atteemployment>>() {
                            }.getType());
                        } else {
                            arrayList2 = new ArrayList();
                        }
                        List list;
                        if (jSONArray3 != null) {
                            list = (List) f.fromJson(jSONArray3.toJSONString(), new TypeToken<List<OmsList90Days>>() {
                            }.getType());
                        } else {
                            list = new ArrayList();
                        }
                        if (jSONArray != null) {
                            arrayList = (List) f.fromJson(jSONArray.toJSONString(), new TypeToken<List<LavDetail>>() {
                            }.getType());
                        } else {
                            arrayList = new ArrayList();
                        }
                        // The fragment is chosen by matching the stored class-name string; if
                        // neither name matches, the parsed data is dropped.
                        if ("com.valnovo.fujinfamily.activity.OvertimeByMonthycqFragment".equals(AttendanceDataCallback.this.activity.fragmentName)) {
                            ((CountInfoByMonthFragment) AttendanceDataCallback.this.activity.fragment).showCountInfo(arrayList2, arrayList, list, valueOf);
                        } else if ("com.valnovo.fujinfamily.activity.OvertimeByMonthncqFragment".equals(AttendanceDataCallback.this.activity.fragmentName)) {
                            ((ChuqinFragment2) AttendanceDataCallback.this.activity.fragment).showSummary(arrayList2, arrayList, list, valueOf);
                        }
                    }
                    return;
                }
                ChuqinActivity.onRequestFailed(AttendanceDataCallback.this.activity, str);
            }
        });
    }
}
