/*
 * Shows the current month's attendance in a list, requested once when the view is created.
 * onCreateView builds the list with an empty-state message and takes the first day of this month
 * and of the next month as the range. It sends the request with an AttendanceMonthCallback that
 * holds this fragment. updateAttendanceList refills the list the adapter was built with, so it
 * must run after onCreateView.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.adapter.AttendanceAdapter;
import com.valnovo.macfamily.bean.AttendanceDayStr;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;

import outlined.helper.common.util.AndroidHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AttendanceByMonthFragment extends BaseFragment {
    private ListView listView;
    /**
     * Backing list shared with the adapter; updateAttendanceList changes it in place instead of
     * setting a new adapter.
     */
    private List<AttendanceDayStr> attendanceList;
    private String startDate;
    private String endDate;

    public void updateAttendanceList(List<AttendanceDayStr> dayStrs) {
        attendanceList.clear();
        if (dayStrs != null) {
            attendanceList.addAll(dayStrs);
        }
        ((AttendanceAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_attendance_weekandmonths, container, false);
        //初始化listview
        attendanceList = new ArrayList<>();
        listView = view.findViewById(R.id.listview_attendance);
        AttendanceAdapter adapter = new AttendanceAdapter(getActivity(), attendanceList);
        listView.setAdapter(adapter);
        ViewGroup.LayoutParams mParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView emptyTextView = new TextView(getActivity());
        emptyTextView.setLayoutParams(mParam);
        emptyTextView.setTextColor(getResources().getColor(R.color.normal_font));
        emptyTextView.setTextSize(20);
        emptyTextView.setText("本月暂无考勤信息");
        emptyTextView.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(emptyTextView);
        listView.setEmptyView(emptyTextView);

        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based. ++month makes both month and month2 the current month
        // counted from 1, and the next ++month gives the following month. For May, 4 becomes
        // month2 5 and month 6, so the range runs year/5/1 to year/6/1.
        int month2 = ++month;
        int year = calendar.get(Calendar.YEAR);
        int endYear = year;
        ++month;
        // In December month2 is 12 and month has reached 13, so the end wraps to month 1 of the
        // next year.
        if (month2 == 12) {
            endYear++;
            month = 1;
        }
        startDate = year + "/" + month2 + "/" + 1;
        // The end is the first day of the next month, not the last day of this one.
        endDate = endYear + "/" + month + "/" + 1;

        RequestType requestType = RequestType.GET;

        String url = Urls.queryAtteemploymentByEmpNoAndStartDate.getValue();
        String token = SessionUtil.getToken(getActivity());

        HashMap<String, Object> params = AndroidHelper.newHashMap("startDateStr", startDate, "endDateStr", endDate);

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(
            true, "考勤信息加载中", true, requestType, url, params, token, new AttendanceMonthCallback(this)
        );
        HttpRequestUtil.request(getActivity(), options);
        return view;
    }

}
