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

/**
 * Loads leave details for the exception screen, keeping only the records whose lavHld matches the
 * one requested.
 */
class ExceptionLeaveCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ChuqinExceptionActivity activity;
    final String lavHld;

    ExceptionLeaveCallback(ChuqinExceptionActivity chuqinExceptionActivity, String str) {
        this.activity = chuqinExceptionActivity;
        this.lavHld = str;
    }

    @Override
    public void callback(boolean z, String str, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        // The result is applied in a posted Handler task on the current thread's Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (z) {
                    JSONArray jSONArray;
                    JSONObject d = JsonHelper.getJSONObject(str, "objects");
                    Boolean bool = d.getBoolean("success");
                    JSONArray jSONArray2 = d.getJSONArray("Result");
                    JSONArray jSONArray3 = new JSONArray();
                    // When "success" is false the list is left untouched and the load is not
                    // marked finished.
                    if (bool.booleanValue()) {
                        for (Object obj : jSONArray2) {
                            // Every record must have a "lavHld" value, or the comparison throws.
                            if (((JSONObject) obj).getString("lavHld").equals(ExceptionLeaveCallback.this.lavHld)) {
                                jSONArray3.add(obj);
                            }
                        }
                        jSONArray = jSONArray3;
                        Gson f = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        List arrayList;
                        // When no record matches, an empty list is used instead of deserializing.
                        if (jSONArray.size() != 0) {
                            arrayList = (List) f.fromJson(jSONArray.toJSONString(), new TypeToken<List<ChuqinLavDetail>>() {
                            }.getType());
                        } else {
                            arrayList = new ArrayList();
                        }
                        ExceptionLeaveCallback.this.activity.listView.setAdapter(ExceptionLeaveCallback.this.activity.new LeaveDetailAdapter(ExceptionLeaveCallback.this.activity, arrayList));
                        // The status reads "no more data" when rows exist and "no data yet" when
                        // the list is empty.
                        ExceptionLeaveCallback.this.activity.listView.setStatusText(arrayList.size() > 0 ? new LanguageTranslator().translate("已无更多数据") : new LanguageTranslator().translate("暂无数据"));
                        ExceptionLeaveCallback.this.activity.listView.setOnLoadFinish();
                    }
                } else {
                    ChuqinExceptionActivity.onRequestFailed(ExceptionLeaveCallback.this.activity, str);
                }
            }
        });
    }
}
