/*
 * Applies the reply to a reload of all study records loaded so far. It always clears
 * StuLogFragment's loading flag. On success with a userStuLog array it refreshes totalCount,
 * totalStudyLength and the header text, replaces the rows in the shared stuLogs list and tells the
 * existing adapter to redraw. A failed request is only logged.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.UserStuLog;
import com.google.gson.GsonBuilder;

import java.util.List;
import com.valnovo.macfamily.util.NumberUtil;

class StuLogSyncCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final StuLogFragment fragment;

    StuLogSyncCallback(StuLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback
    public void callback(boolean isOk, String msg, HttpJsonAsyncOptions task) {
        StuLogFragment stuLogFragment = this.fragment;
        // The flag is cleared before the outcome is checked, so a failed reload does not block
        // later page loads.
        stuLogFragment.loading = false;
        if (isOk) {
            JSONObject jsonObject = JSON.parseObject(msg);
            new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            // getJSONArray returns null when "userStuLog" is absent, so this line skips in that
            // case.
            if (jsonObject.getJSONArray("userStuLog") != null) {
                List<UserStuLog> stuLogs = JSON.parseArray(JSON.toJSONString(jsonObject.getJSONArray("userStuLog")), UserStuLog.class);
                stuLogFragment.totalCount = jsonObject.getIntValue("total");
                stuLogFragment.totalStudyLength = jsonObject.getLongValue("userStudyLength");
                // A zero total study length leaves the header text as it was.
                if (stuLogFragment.totalStudyLength != 0) {
                    stuLogFragment.totalTimeView.setText(new StringBuilder("您的总学习时长: ").append(NumberUtil.formatStudyTime(Long.valueOf(stuLogFragment.totalStudyLength))).toString());
                }
                // An empty array keeps the old rows. Otherwise clear and addAll change the list in
                // place, so the adapter keeps the same list reference.
                if (!(stuLogs == null || stuLogs.isEmpty())) {
                    stuLogFragment.stuLogs.clear();
                    stuLogFragment.stuLogs.addAll(stuLogs);
                }
                ((StuLogFragment.StuLogAdapter) stuLogFragment.listView.getAdapter()).notifyDataSetChanged();
                return;
            }
            return;
        }
        Log.e("com.valnovo.fujinfamily.ccm.activity.fragment.StuLogFragment", "学习记录同步失败");
    }
}
