/*
 * Handles the response of the weekly attendance query launched by WeekAttendanceFragment, like the
 * monthly callback but with a week-specific message. On success the fragment's attendanceList is
 * emptied and refilled with one AtteedanceTaiInfo per date key of atteemploymentTailist, each
 * holding that day's entries. The list is then sorted by date and shown through a new
 * AttendanceDateAdapter. A failed request or a missing atteemploymentTailist object instead puts a
 * centered message view beside the list and makes it the list's empty view.
 */
package com.valnovo.macfamily.main.tai_attendance;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.AtteedanceDayTai;
import com.valnovo.macfamily.bean.AtteedanceTaiInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.DateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import text.JsonHelper;

class WeekAttendanceCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final WeekAttendanceFragment self;

    WeekAttendanceCallback(WeekAttendanceFragment self) {
        this.self = self;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {

        if (success) {

            // The list belongs to the fragment and is reused, so entries from an earlier response
            // are dropped first.
            if (self.attendanceList.size() > 0)
                self.attendanceList.clear();

            JSONObject jsonObject = JSON.parseObject(result);
            // Day entries are mapped with Gson using this date-time pattern, while fastjson only
            // splits the response by key.
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");

            JSONObject atteemploymentTailist = jsonObject.getJSONObject("atteemploymentTailist");

            if (atteemploymentTailist != null) {

                // Each key is a day's date string and becomes that row's displayed date and sort
                // key.
                for (Object dateStr : atteemploymentTailist.keySet()) {

                    String dateString = String.valueOf(dateStr);
                    JSONArray jsonArray = (JSONArray) atteemploymentTailist.get(dateString);

                    // A day whose array is null or empty gets no row.
                    if (jsonArray != null && jsonArray.size() > 0) {

                        List<AtteedanceDayTai> atteedanceDayTaiList = gson.fromJson(
                                jsonArray.toJSONString(),
                                new TypeToken<List<AtteedanceDayTai>>() {
                                }.getType());
                        AtteedanceTaiInfo atteedanceInfo = new AtteedanceTaiInfo();

                        atteedanceInfo.setCardTimeDay(dateString);
                        atteedanceInfo.setAtteedanceDayTaiList(atteedanceDayTaiList);
                        self.attendanceList.add(atteedanceInfo);
                    }
                }

                // ascending by date; an unparsable date counts as earlier
                Collections.sort(self.attendanceList, new Comparator<AtteedanceTaiInfo>() {
                    @Override
                    public int compare(AtteedanceTaiInfo a1, AtteedanceTaiInfo a2) {
                        int ret = 0;
                        long l = 0;
                        try {
                            Date d1 = DateUtil.parseSlashDate(a1.getCardTimeDay());
                            Date d2 = DateUtil.parseSlashDate(a2.getCardTimeDay());
                            // Only the sign of this millisecond difference is used, mapped to -1,
                            // 0 or 1; a plain int cast would wrap for gaps above 2^31 ms, about
                            // 24.8 days.
                            l = d1.getTime() - d2.getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                            l = -1;
                        }

                        if (l > 0) {
                            ret = 1;
                        } else if (l < 0) {
                            ret = -1;
                        }
                        return ret;
                    }
                });

                AttendanceDateAdapter dateAdapter = new AttendanceDateAdapter(self.getActivity(), self.attendanceList);
                self.listView.setAdapter(dateAdapter);
            } else {
                // The message view is added to the list's parent, which is cast to ViewGroup,
                // because setEmptyView only switches visibility and does not add the view to the
                // layout.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                TextView tv = new TextView(self.getActivity());
                tv.setLayoutParams(params);
                tv.setTextColor(ContextCompat.getColor(self.getActivity(), R.color.normal_font));
                tv.setTextSize(20);
                tv.setText("本周暂无考勤信息");
                tv.setGravity(Gravity.CENTER);
                ((ViewGroup) self.listView.getParent()).addView(tv);
                self.listView.setEmptyView(tv);
            }

        } else {
            // Failure shows the same message as a response lacking the attendance object.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView tv = new TextView(self.getActivity());
            tv.setLayoutParams(params);
            tv.setTextColor(ContextCompat.getColor(self.getActivity(), R.color.normal_font));
            tv.setTextSize(20);
            tv.setText("本周暂无考勤信息");
            tv.setGravity(Gravity.CENTER);
            ((ViewGroup) self.listView.getParent()).addView(tv);
            self.listView.setEmptyView(tv);
        }
    }
}
