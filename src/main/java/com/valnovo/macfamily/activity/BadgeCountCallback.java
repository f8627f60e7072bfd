/*
 * Takes the badge-source list returned to MainActivity and sends one GET per entry to
 * "/question/openApi/requestGetCount" under the base URL, with the entry's badgeUrl and id and the
 * user's number. Each reply goes to a BadgeCountUpdateCallback that knows the entry's index and
 * the list size, so that one of them can draw the summed badge.
 */
package com.valnovo.macfamily.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.util.HashMap;

class BadgeCountCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MainActivity activity;

    BadgeCountCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        // A failed response is ignored; a successful one must parse as JSON holding a "data" array.
        if (!success) {
            return;
        }
        JSONArray badgeArray = JSON.parseObject(result).getJSONArray("data");
        for (int i = 0; i < badgeArray.size(); i++) {
            MainActivity mainActivity = this.activity;
            JSONObject badge = (JSONObject) badgeArray.get(i);
            // Every update callback gets the same size and its own loop index; only the callback
            // whose index equals size - 1 redraws the badge.
            int size = badgeArray.size();
            // An exception while building or launching one request is swallowed, so the remaining
            // entries are still requested.
            try {
                String countUrl = new StringBuilder(String.valueOf(Urls.base.getBaseValue())).append("/question/openApi/requestGetCount").toString();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("url", badge.getString("badgeUrl"));
                hashMap.put("empNo", AppUtil2.getUserNo((Context) mainActivity));
                hashMap.put("id", badge.getString("id"));
                HttpJsonTask.launch(mainActivity, new HttpJsonAsyncOptions(false, null, false, RequestType.GET, countUrl, hashMap, new BadgeCountUpdateCallback(mainActivity, size, i)));
            } catch (Exception e) {
            }
        }
    }
}
