/*
 * Shows attendance records for the current calendar month in a list. onCreateView builds the list
 * with an adapter over a list owned by the fragment, adds an empty-state text and computes the
 * month range. It then starts a GET request with the saved token, and AttendanceCallback receives
 * the reply. refreshAttendance is how the rows are replaced afterwards.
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
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.AttendanceAdapter;
import com.valnovo.macfamily.bean.AttendanceDayStr;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import text.JsonHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AttendanceFragment extends NavigableFragment {

    private ListView listView;
    /**
     * Shared with the adapter, so it must be changed in place and never reassigned after
     * onCreateView.
     */
    private List<AttendanceDayStr> attendanceList;
	private String startDate;
	private String endDate;

    /**
     * Clears and refills the same list the adapter was built over, then tells the adapter to
     * redraw. A null argument leaves the list empty. It must run after onCreateView, because
     * listView and attendanceList are null before that.
     */
    public void refreshAttendance(List<AttendanceDayStr> attendanceList) {
        this.attendanceList.clear();
        if (attendanceList != null) {
            this.attendanceList.addAll(attendanceList);
        }
        AttendanceAdapter adapter = (AttendanceAdapter) listView.getAdapter();
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_attendance_weekandmonths, container,false);
        this.attendanceList = new ArrayList<AttendanceDayStr>();
        listView = (ListView)view.findViewById(R.id.listview_attendance);
        listView.setAdapter(new AttendanceAdapter(getActivity(), this.attendanceList));

        // A centered text view is added to the list's parent and registered as its empty view, so
        // it shows whenever the list has no rows.
        TextView emptyView = new TextView(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        emptyView.setTextColor(getResources().getColor(R.color.normal_font));
        emptyView.setTextSize(20);
        emptyView.setText("本月暂无考勤信息");
        emptyView.setGravity(Gravity.CENTER);
        ((ViewGroup)listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        // Calendar.MONTH is zero-based, hence the +1. The range runs from the first day of this
        // month to the first day of the next. In month 12 of year Y the end wraps to (Y+1)/1/1,
        // and in month 5 it is Y/6/1.
        Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		int nextMonth = month + 1;
		int nextYEAR = year;
		if (month == 12) {
			nextYEAR = year + 1;
			nextMonth = 1;
		}
		startDate = year + "/" + month + "/1";
		endDate = nextYEAR + "/" + nextMonth + "/1";

    	// The two dates are sent as startDateStr and endDateStr together with the saved login
    	// token, and AttendanceCallback handles the reply.
    	HttpJsonAsyncOptions requestOptions = new HttpJsonAsyncOptions(true, "考勤信息加载中", true, RequestType.GET,
    			Urls.queryAtteemploymentByEmpNoAndStartDate.getValue(),
    			JsonHelper.mapOf("startDateStr", startDate, "endDateStr", endDate),
    			AppUtil2.getToken(getActivity()),
    			new AttendanceCallback(this));

    	HttpJsonTask.launch(getActivity(), requestOptions);
        
        return view;
    }

}
