/*
 * Fragment for a monthly department rank view: onCreate records the current year and one-based
 * month and keeps its host activity, and onCreateView inflates the month_rank layout and looks up
 * the previous and next arrow images and the day count text.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.main.employeService.activity.Contribute_depart_rankActivity;

import java.util.Calendar;

public class DepartRankByMonthFragment extends BaseFragment {

	private int year;
	private int month;

	private ImageView preMonthView;
	private ImageView nextMonthView;
	private TextView dayCountText;
	private Contribute_depart_rankActivity rankActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so adding one gives 1 for January through 12 for
		// December.
		month = calendar.get(Calendar.MONTH) + 1;
		if (month != 12) {
			@SuppressWarnings("unused")
			String currMonth = new StringBuilder().append(year).append("/")
					.append(month + 1 > 9 ? (month + 1) : "0" + (month + 1)).append("/01").toString();
		}
		// This cast means the fragment can only be hosted by a Contribute_depart_rankActivity; any
		// other host makes it throw ClassCastException.
		rankActivity = (Contribute_depart_rankActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.month_rank, container, false);
		preMonthView = (ImageView) view.findViewById(R.id.preMonthCq);
		nextMonthView = (ImageView) view.findViewById(R.id.nextMonthCq);
		dayCountText = (TextView) view.findViewById(R.id.daycount);

		throw new NullPointerException();
	}
}
