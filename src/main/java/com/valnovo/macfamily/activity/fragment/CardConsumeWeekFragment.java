/*
 * Shows one week's card spending, grouped by day from Monday to Sunday. onCreate works out the
 * date range and keeps the host RepastActivity. onCreateView builds the list, its empty view and
 * the total label, then asks the activity to load that range. showRecords later replaces the list
 * contents and the total. The host must be a RepastActivity, or the cast in onCreate throws
 * ClassCastException.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.RepastActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.EcardDayAdapter;
import com.valnovo.macfamily.bean.EcardPosRecord;
import com.valnovo.macfamily.bean.EcardPosXfdataByDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.valnovo.macfamily.util.NumberUtil;

public class CardConsumeWeekFragment extends NavigableFragment {

	/**
	 * Its adapter wraps dayList, so showRecords refreshes it by changing dayList in place.
	 */
	private ListView listView;

	/**
	 * The same list instance is handed to EcardDayAdapter, so it is cleared and refilled, never
	 * replaced.
	 */
	private List<EcardPosXfdataByDay> dayList;

	private RepastActivity repastActivity;

	// 开始结束日期
	private String startDate, endDate;

	private TextView totalView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE",Locale.CHINA);
		String format = dateFormat.format(new Date());
		// With Sunday as the first day of the week, a Sunday opens a new week, so the calendar
		// steps back one week to keep Sunday as the last day of the range. EEE in Locale.CHINA
		// formats Sunday as "周日".
		if("周日".equals(format)){
			calendar.add(Calendar.WEEK_OF_YEAR,-1);
		}
		SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy/MM/dd",Locale.CHINA);
		// Monday of the calendar's week. On a Wednesday this is two days earlier. On a Sunday,
		// after stepping back, it is six days earlier.
		calendar.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
		startDate = dateSdf.format(calendar.getTime());
		// Setting Sunday moves to the day before that Monday. Adding a week gives the Sunday after
		// it: four days ahead on a Wednesday, and the same day on a Sunday.
		calendar.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
		calendar.add(Calendar.WEEK_OF_YEAR,1);
		endDate = dateSdf.format(calendar.getTime());
		repastActivity = (RepastActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is the one shared with the attendance week and month pages, so the view ids
		// below come from that layout.
		View viewRoot = inflater.inflate(R.layout.fragment_person_attendance_weekandmonth, container, false);

		dayList = new ArrayList<EcardPosXfdataByDay>();

		listView = (ListView) viewRoot.findViewById(R.id.listview_attendance);
		listView.setAdapter(new EcardDayAdapter(getActivity(), dayList));

		totalView = (TextView) viewRoot.findViewById(R.id.heji);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The empty view is built in code and added to the list's parent, so it is part of the
		// layout. The list shows it whenever dayList is empty.
		TextView emptyview = new TextView(getActivity());
		emptyview.setLayoutParams(params);
		emptyview.setTextColor(getResources().getColor(R.color.normal_font));
		emptyview.setTextSize(20);
		emptyview.setText("本周暂无消费信息");
		emptyview.setGravity(Gravity.CENTER);

		((ViewGroup) listView.getParent()).addView(emptyview);
		listView.setEmptyView(emptyview);

		// The load starts only after dayList and totalView exist, because showRecords writes to
		// both.
		repastActivity.loadRepastData(startDate, endDate);

		return viewRoot;
	}

	/**
	 * Needs onCreateView to have run first, since dayList and totalView are set there. Null
	 * records clear the list, show a total of 0 and let the empty view appear.
	 */
	public void showRecords(List<EcardPosXfdataByDay> records) {
		dayList.clear();

		double total = 0d;
		if(null != records){
			for(EcardPosXfdataByDay day:records){
				// The total counts every record of every day. Two records of 12.5 and 3.25 sum to
				// 15.75, which is passed to NumberUtil.round with a scale of 2 and shown with "元".
				for(EcardPosRecord record:day.getChild()){
					total += record.getXfusemoney();
				}
			}
			dayList.addAll(records);
		}
		totalView.setText(NumberUtil.round(Double.valueOf(total), 2).toString()+"元");

		((EcardDayAdapter) listView.getAdapter()).notifyDataSetChanged();
	}
}
