/*
 * Year selector for a department rank screen: it holds one selected year and shows it in the date
 * text. The user changes the year with the previous and next arrows or with a year picker opened
 * by tapping the text. Each change path rewrites the text, recomputes yearString and dateString
 * through AndroidHelper, and then calls updateViews to set the arrow states against the current
 * year. The year starts at the current year in onCreate, so onCreate must run before onCreateView.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.main.employeService.activity.Contribute_depart_rankActivity;
import com.valnovo.macfamily.view.YearPickerDialog;

import java.util.Calendar;
import java.util.Locale;

import outlined.helper.common.util.AndroidHelper;

public class DepartRankByYearFragment extends BaseFragment {

	/**
	 * Selected year, shared by the arrow listeners, the picker callback and updateViews.
	 */
	private int year;
	private TextView dateText;
	private ImageView preMonthView;
	private ImageView nextMonthView;
	private YearPickerDialog yearPicker;
	private Contribute_depart_rankActivity rankActivity;

	/**
	 * Formatted forms of the selected year; every change path recomputes them, and dateString is
	 * built for month 1 of that year.
	 */
	private String yearString;
	private String dateString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);

		rankActivity = (Contribute_depart_rankActivity) getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.month_rank, container, false);
		preMonthView = (ImageView) view.findViewById(R.id.preMonthCq);
		nextMonthView = (ImageView) view.findViewById(R.id.nextMonthCq);
		dateText = (TextView) view.findViewById(R.id.datePickerCq);
		dateText.setText(year + "");

		// The picker is preset to the starting year, month 1, day 1; only the year the user picks
		// is used.
		yearPicker = new YearPickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				int currentYear = Calendar.getInstance(Locale.CHINESE).get(Calendar.YEAR);

				DepartRankByYearFragment.this.year = year;

				// A future pick is clamped, so choosing a year three ahead of the current one
				// stores the current year.
				if (DepartRankByYearFragment.this.year > currentYear) {
					DepartRankByYearFragment.this.year = currentYear;
				}
				AndroidHelper.setYearText(new StringBuilder(), DepartRankByYearFragment.this.year, "", dateText);


				DepartRankByYearFragment.this.yearString = AndroidHelper.formatYear(new StringBuilder(),
						DepartRankByYearFragment.this.year, "");
				DepartRankByYearFragment.this.dateString = AndroidHelper.formatDate(DepartRankByYearFragment.this.year,
						1, new StringBuilder(), "");

				updateViews();
			}
		}, year, 1, 1);

		// Sets the arrow states for the starting year before any listener can change it.
		updateViews();

		preMonthView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentYear = Calendar.getInstance(Locale.CHINESE).get(Calendar.YEAR);

				year--;

				// After a decrement this only triggers if year was already more than one past the
				// current year.
				if (year > currentYear) {
					year = currentYear;
				}
				AndroidHelper.setYearText(new StringBuilder(), year, "", dateText);

				DepartRankByYearFragment.this.yearString = AndroidHelper.formatYear(new StringBuilder(),
						DepartRankByYearFragment.this.year, "");
				DepartRankByYearFragment.this.dateString = AndroidHelper.formatDate(DepartRankByYearFragment.this.year,
						1, new StringBuilder(), "");

				updateViews();
			}
		});

		nextMonthView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// There is no clamp here because updateViews disables this arrow once year reaches
				// the current year, and a disabled view gets no clicks.
				year++;

				AndroidHelper.setYearText(new StringBuilder(), year, "", dateText);

				DepartRankByYearFragment.this.yearString = AndroidHelper.formatYear(new StringBuilder(),
						DepartRankByYearFragment.this.year, "");
				DepartRankByYearFragment.this.dateString = AndroidHelper.formatDate(DepartRankByYearFragment.this.year,
						1, new StringBuilder(), "");

				updateViews();

			}
		});

		dateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				yearPicker.show();
				// Syncs the dialog with a year the arrows may have changed since it was created.
				yearPicker.updateDate(year, 1, 1);

			}
		});

		updateViews();

		return view;
	}

	/**
	 * At 1970 the previous arrow is only grayed and stays clickable; the next arrow is both grayed
	 * and disabled at or past the current year.
	 */
	private void updateViews() {

		int currentYear = Calendar.getInstance(Locale.CHINESE).get(Calendar.YEAR);

		if (year == 1970) {
			preMonthView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
		} else {
			preMonthView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
		}

		if (year >= currentYear) {
			nextMonthView.setEnabled(false);
			nextMonthView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
		} else {
			nextMonthView.setEnabled(true);
			nextMonthView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
		}
	}
}
