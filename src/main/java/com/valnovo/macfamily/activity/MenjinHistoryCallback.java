/*
 * Fills the access-record screen with door records for three days from one reply: the chosen date,
 * the day before and the day after. Each of the three arrays is handled the same way. A non-empty
 * array is decoded with Gson and bound to its list view through a RecordAdapter, and its label
 * shows the date. An empty or missing array gets an empty record list and a label made of the date
 * plus a no-records note. The neighbouring dates come from getPreviousDate and getNextDate.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.MenJinRecords;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

class MenjinHistoryCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MenjinHistoryActivity activity;

    MenjinHistoryCallback(MenjinHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean issuccess, String result, HttpJsonAsyncOptions options) {
        if (issuccess) {
            JSONObject response = JSON.parseObject(result);
            JSONArray todayMenJinRecordsJson = response.getJSONArray("todayMenJinRecords");
            JSONArray beforeMenJinRecordsJson = response.getJSONArray("beforeMenJinRecords");
            JSONArray afterMenJinRecordsJson = response.getJSONArray("afterMenJinRecords");
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            if (todayMenJinRecordsJson != null && todayMenJinRecordsJson.size() != 0) {
                // A TypeToken subclass keeps the List<MenJinRecords> element type for Gson.
                Type listType = new TypeToken<List<MenJinRecords>>() {
                }.getType();
                // The chosen day's records are stored in beforeRecords, and the today list's
                // adapter is built from that field.
                activity.beforeRecords = gson.fromJson(todayMenJinRecordsJson.toJSONString(), listType);
                activity.todayListView.setAdapter(activity.new RecordAdapter(activity, activity.beforeRecords));
                activity.todayDateLabel.setText(activity.date);
            } else {
                // On an empty day no adapter is set, so the list view keeps whatever it showed
                // before; only the label changes.
                JsonHelper.appendText(new StringBuilder(), activity.date, " :暂无门禁记录", activity.todayDateLabel);
                activity.beforeRecords = new ArrayList<>();
            }
            if (beforeMenJinRecordsJson != null && beforeMenJinRecordsJson.size() != 0) {
                Type listType = new TypeToken<List<MenJinRecords>>() {
                }.getType();
                // The previous day's records go into todayRecords, which backs the before list.
                activity.todayRecords = gson.fromJson(beforeMenJinRecordsJson.toJSONString(), listType);
                activity.beforeListView.setAdapter(activity.new RecordAdapter(activity, activity.todayRecords));
                activity.beforeDateLabel.setText(activity.getPreviousDate(activity.date));
            } else {
                JsonHelper.appendText(new StringBuilder(), activity.getPreviousDate(activity.date), " :暂无门禁记录", activity.beforeDateLabel);
                activity.todayRecords = new ArrayList<>();
            }
            if (afterMenJinRecordsJson != null && afterMenJinRecordsJson.size() != 0) {
                Type listType = new TypeToken<List<MenJinRecords>>() {
                }.getType();
                activity.afterRecords = gson.fromJson(afterMenJinRecordsJson.toJSONString(), listType);
                activity.afterListView.setAdapter(activity.new RecordAdapter(activity, activity.afterRecords));
                activity.afterDateLabel.setText(activity.getNextDate(activity.date));
            } else {
                JsonHelper.appendText(new StringBuilder(), activity.getNextDate(activity.date), " :暂无门禁记录", activity.afterDateLabel);
                activity.afterRecords = new ArrayList<>();
            }
        }
    }
}
