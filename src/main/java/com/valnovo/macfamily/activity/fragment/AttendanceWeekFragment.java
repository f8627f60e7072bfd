/*
 * Shows the current user's attendance for the present Monday-to-Sunday week. onCreateView builds
 * the list with an empty-state label and computes the week's first and last day as yyyy/MM/dd
 * strings. It then starts a GET request for that range, whose callback is given this fragment.
 * updateAttendance later swaps the rows in place and refreshes the adapter.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.AttendanceAdapter;
import com.valnovo.macfamily.bean.AttendanceDayStr;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AttendanceWeekFragment extends NavigableFragment {

	private ListView attendanceListView;

	private List<AttendanceDayStr> attendanceList;

	private String weekStart;

	private String weekEnd;

	/**
	 * Replaces the shown rows with the new list and refreshes the adapter. It relies on
	 * onCreateView having already created the list and set the adapter. The list is cleared first,
	 * so rows never pile up across calls.
	 */
	public void updateAttendance(List<AttendanceDayStr> newAttendanceList) {
		attendanceList.clear();
		attendanceList.addAll(newAttendanceList);
		((AttendanceAdapter) attendanceListView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_person_attendance_weekandmonths, container, false);

		attendanceList = new ArrayList<AttendanceDayStr>();

		attendanceListView = (ListView) rootView.findViewById(R.id.listview_attendance);
		attendanceListView.setAdapter(new AttendanceAdapter(getActivity(), attendanceList));

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		TextView emptyView = new TextView(getActivity());
		emptyView.setLayoutParams(params);
		emptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.normal_font));
		emptyView.setTextSize(20.0f);
		emptyView.setText(new LanguageTranslator().translate("本周暂无考勤信息"));
		emptyView.setGravity(Gravity.CENTER);

		// The empty label is added to the list's own parent because setEmptyView only toggles
		// visibility and does not attach the view to the layout.
		ViewGroup gview = (ViewGroup) attendanceListView.getParent();
		gview.addView(emptyView);

		attendanceListView.setEmptyView(emptyView);
		
		// Weeks here start on Sunday, so on a Sunday, setting DAY_OF_WEEK to Monday would land on
		// the next day. Stepping back one week on Sundays keeps today as the range's last day. For
		// a Wednesday, start is the Monday two days before and end is the coming Sunday; for a
		// Sunday, start is six days before and end is that same day.
		Calendar cl = Calendar.getInstance();
		cl.setFirstDayOfWeek(Calendar.SUNDAY);
		SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.CHINA);
		String format = sdf.format(new Date());
		if (format.equals("周日")) {
			cl.add(Calendar.WEEK_OF_YEAR, -1);
		}
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		cl.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		weekStart = fmt.format(cl.getTime());
		// Setting Sunday lands on the day before the chosen Monday, so one week is added to reach
		// the Sunday that closes the range.
		cl.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		cl.add(Calendar.WEEK_OF_YEAR, 1);
		weekEnd = fmt.format(cl.getTime());

		RequestType requestType = RequestType.GET;
		String url = Urls.queryAtteemploymentByEmpNoAndStartDate.getValue();
		String token = AppUtil2.getToken(getActivity());
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("startDateStr", weekStart);
		param.put("endDateStr", weekEnd);
		final HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "考勤信息加载中", true, requestType,
				url, param, token, new AttendanceDayCallback3(this));
		HttpJsonTask.launch(getActivity(), options);

		return rootView;
	}

}
