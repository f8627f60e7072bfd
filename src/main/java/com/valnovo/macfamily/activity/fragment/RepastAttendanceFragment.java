/*
 * Lists the current month's meal-card spending by day and shows its total. onCreate works out the
 * month range, and onCreateView builds the list, its adapter and an empty-state view, then asks
 * the RepastActivity host to load that range. showRecords refills the same list the adapter holds
 * and updates the total.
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
import com.valnovo.macfamily.activity.RepastActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.EcardDayAdapter;
import com.valnovo.macfamily.bean.EcardPosRecord;
import com.valnovo.macfamily.bean.EcardPosXfdataByDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import com.valnovo.macfamily.util.NumberUtil;

public class RepastAttendanceFragment extends NavigableFragment {

	private List<EcardPosXfdataByDay> records;
	private ListView listView;
	private TextView totalView;
	private RepastActivity activity;
	private String startDate;
	private String endDate;

	public RepastAttendanceFragment() {
	}
	/**
	 * Needs onCreateView to have run, since it uses the records list, total view and adapter made
	 * there. Null input clears the list and shows 0.
	 */
	public void showRecords(List<EcardPosXfdataByDay> records) {
		this.records.clear();
		Double total = 0.0;
		if (records != null) {
			Iterator<EcardPosXfdataByDay> iterator = records.iterator();
			while (iterator.hasNext()) {
				EcardPosXfdataByDay byDay = iterator.next();
				// Totals every child record of every day, so children of 12.5 and 3.25 show
				// "15.75元" after rounding to two places.
				for (EcardPosRecord p : byDay.getChild()) {
					total += p.getXfusemoney();
				}
			}
			// The adapter's own list is refilled in place rather than replaced, so
			// notifyDataSetChanged shows the new rows.
			this.records.addAll(records);
		}
		totalView.setText(NumberUtil.round(total, 2).toString()
				+ "元");
		((EcardDayAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		// The range runs from the first of this month to the first of next month. December wraps
		// to January of the following year, so month 12 gives an end of (year+1)/1/1.
		startDate = year + "/" + month + "/" + 1;
		if (month == 12) {
			endDate = (year + 1) + "/" + 1 + "/" + 1;
		} else {
			endDate = year + "/" + (month + 1) + "/" + 1;
		}
		// Cast once here, so the host must be a RepastActivity.
		activity = (RepastActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_attendance_weekandmonth,
				container, false);
		// Created before the adapter so that showRecords and the adapter share one list.
		records = new ArrayList<EcardPosXfdataByDay>();
		listView = (ListView) view.findViewById(R.id.listview_attendance);
		listView.setAdapter(new EcardDayAdapter(getActivity(), records));
		totalView = (TextView) view.findViewById(R.id.heji);    
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			TextView emptyView = new TextView(getActivity());
			emptyView.setLayoutParams(layoutParams);
			emptyView.setTextColor(getResources().getColor(R.color.normal_font));
			emptyView.setTextSize(20);
			emptyView.setText("本月暂无消费信息");
			emptyView.setGravity(Gravity.CENTER);
	        ((ViewGroup)listView.getParent()).addView(emptyView);
	        listView.setEmptyView(emptyView);
		// Called last, after the list, adapter and total view exist.
		activity.loadRepastData(startDate, endDate);
		return view;
	}
}
