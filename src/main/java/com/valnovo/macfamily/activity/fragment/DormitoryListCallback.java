/*
 * Fills DormitoryFragment's list from a dormitory query reply. The "dormitories" array is turned
 * back into a JSON string and read by Gson into Dormitory objects, which a new DormitoryAdapter
 * shows. A failed request or a missing array leaves the list as it was.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.adapter.DormitoryAdapter;
import com.valnovo.macfamily.bean.Dormitory;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class DormitoryListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    DormitoryFragment fragment;

    DormitoryListCallback(DormitoryFragment f) {
        this.fragment = f;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject json = JSON.parseObject(result);
            JSON js = json.getJSONArray("dormitories");
            if (js != null) {
                // Gson gets this date pattern so that date fields written as year-month-day, a
                // literal T, then hours, minutes and seconds can be parsed.
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                List<Dormitory> counselors = gson.fromJson(js.toJSONString(),
                        new TypeToken<List<Dormitory>>() {
                        }.getType());
                fragment.listView.setAdapter(new DormitoryAdapter(fragment.getActivity(), counselors));
            }
        }
    }
}
