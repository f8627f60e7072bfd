/*
 * Shows the current user's attendance for the current calendar month. onCreateView inflates the
 * shared week-and-month layout, creates the empty attendanceList, builds the month's date range
 * and launches a GET request whose MonthAttendanceCallback later fills listView.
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
import java.util.List;
import java.util.Locale;

import text.JsonHelper;

public class MonthAttendanceFragment extends NavigableFragment {

    /**
     * Package-private so MonthAttendanceCallback can fill the list and set its adapter and empty
     * view.
     */
    ListView listView;
    List<AtteedanceTaiInfo> attendanceList;
    private String startDate;
    private String endDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_person_attendance_weekandmonths,
                container, false);
        listView = (ListView) view.findViewById(R.id.listview_attendance);

        // Created before the request is launched, since the callback clears and refills this list.
        attendanceList = new ArrayList<AtteedanceTaiInfo>();

        // query range: first day of this month up to first day of next month
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        // December rolls the end over to January of the next year, e.g. month 12 of year Y gives
        // Y/12/1 to (Y+1)/1/1; parts are not zero-padded, so March gives Y/3/1.
        if (month == 12) {
            startDate = year + "/" + month + "/" + "1";
            endDate = (year + 1) + "/" + "1" + "/" + "1";
        } else {
            startDate = year + "/" + month + "/" + "1";
            endDate = year + "/" + (month + 1) + "/" + "1";
        }

        new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        HttpRequestManager.launch(getActivity(), new HttpJsonAsyncOptions(false, "",
                false, RequestType.GET, Urls.queryAtteemploymenTaiStr.getValue(),
                JsonHelper.newHashMap("startDateStr", this.startDate, "endDateStr", this.endDate),
                AppUtil2.getToken(getActivity()), new MonthAttendanceCallback(this)));
        return view;
    }

}
