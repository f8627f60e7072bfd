/*
 * Shows the current user's attendance for the current Monday-to-Sunday week. onCreateView inflates
 * the shared week-and-month layout, creates the empty attendanceList, works out the week's Monday
 * and following Sunday as yyyy/MM/dd strings and launches a GET request whose
 * WeekAttendanceCallback fills listView.
 */
package com.valnovo.macfamily.main.tai_attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.AtteedanceTaiInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.RequestType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import text.JsonHelper;

public class WeekAttendanceFragment extends NavigableFragment {

    ListView listView;
    List<AtteedanceTaiInfo> attendanceList;
    private String startDate;
    private String endDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_person_attendance_weekandmonths,
                container, false);
        listView = (ListView) view.findViewById(R.id.listview_attendance);

        attendanceList = new ArrayList<AtteedanceTaiInfo>();

        // With Locale.CHINA this gives the short weekday name that the check below compares
        // against.
        SimpleDateFormat formatterday = new SimpleDateFormat("EEE", Locale.CHINA);
        Date dt2 = new Date();
        // 判断今天是否为周日，是则先退回一周，以取得本周周一的日期
        Calendar calendar = Calendar.getInstance();
        // With Sunday as first day of week, each week runs Sunday to Saturday, so setting MONDAY
        // or SUNDAY below moves within that span.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        if (formatterday.format(dt2).equals("周日")) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        startDate = dateFormat.format(calendar.getTime());

        // SUNDAY lands on the day before the Monday just set, and adding a week moves it to the
        // Sunday after that Monday. E.g. on a Wednesday, start is two days back and end four days
        // ahead; on a Sunday, the week step above makes start six days back and end today.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        endDate = dateFormat.format(calendar.getTime());

        new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        HttpRequestManager.launch(getActivity(), new HttpJsonAsyncOptions(false, "", false,
                RequestType.GET, Urls.queryAtteemploymenTaiStr.getValue(),
                JsonHelper.newHashMap("startDateStr", this.startDate, "endDateStr", this.endDate),
                AppUtil2.getToken(getActivity()), new WeekAttendanceCallback(this)));

        return view;
    }

}
