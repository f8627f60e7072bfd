/*
 * Turns an HTTP reply with attendance-exception details into the activity's list. The work is
 * posted to a new Handler and run in a Runnable, not inline in the callback. On transport success
 * it reads the object under "objects". If that object's success flag is true, it decodes the
 * "Result" array into detail rows with Gson and binds an adapter. On transport failure it shows
 * the raw reply in a toast.
 */
package com.valnovo.macfamily.activity;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.ChuqinAttDetail;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

class ChuqinDetailCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ChuqinExceptionActivity activity;

    ChuqinDetailCallback(ChuqinExceptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(final boolean issuccess, final String response, HttpJsonAsyncOptions options) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (issuccess) {
                    JSONObject objects = JsonHelper.parseObject(response, "objects");
                    Boolean success = objects.getBoolean("success");
                    JSONArray chuqinAttDetailListJson = objects.getJSONArray("Result");
                    if (success) {
                        // Date fields in the rows are parsed with this pattern, which has a
                        // literal T between the date and the time.
                        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        List<ChuqinAttDetail> chuqinAttDetails;
                        if (chuqinAttDetailListJson != null && chuqinAttDetailListJson.size() != 0) {
                            // An anonymous TypeToken subclass keeps the generic
                            // List<ChuqinAttDetail> type, which Gson needs at runtime.
                            Type listType = new TypeToken<List<ChuqinAttDetail>>() {
                            }.getType();
                            chuqinAttDetails = gson.fromJson(chuqinAttDetailListJson.toJSONString(), listType);
                            activity.listView.setAdapter(activity.new ChuqinDetailAdapter(activity, chuqinAttDetails));
                            // The status text depends on whether decoding produced any rows. A
                            // missing or empty "Result" array takes the else branch and sets no
                            // adapter, so the list keeps its previous one.
                            activity.listView.setStatusText(chuqinAttDetails.size() > 0 ? "已无更多数据" : "暂无数据");
                        } else {
                            chuqinAttDetails = new ArrayList<>();
                        }
                        // Load-finish is signalled on both branches, so the list is told that
                        // loading ended even when no rows came back.
                        activity.listView.setOnLoadFinish();
                    }
                } else {
                    activity.showStuMsgToast(response);
                }
            }
        });
    }
}
