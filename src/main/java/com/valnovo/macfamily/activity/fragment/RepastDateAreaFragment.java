/*
 * Shows meal-card spending for a chosen date range. The list header holds a month calendar and a
 * date-picker dialog, and either one sets start and end by alternate picks. Once an end date is
 * picked, the range is passed to RepastActivity.loadRepastData. showRecords fills the list and the
 * summed total. Because the header, records list and adapter are built inside a runnable delayed
 * by 100 ms, showRecords needs that runnable to have run first.
 */
package com.valnovo.macfamily.activity.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovo.macfamily.util.NumberUtil;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.RepastActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.EcardDayAdapter;
import com.valnovo.macfamily.bean.EcardPosRecord;
import com.valnovo.macfamily.bean.EcardPosXfdataByDay;
import com.valnovo.macfamily.view.CustomMask;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateChangedListener;

import common.helper.text.util.TextHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RepastDateAreaFragment extends NavigableFragment {

    private List<EcardPosXfdataByDay> records;
    private TextView totalView;
    private ListView listView;

    private TextView startDateView;
    private TextView endDateView;
    private RepastActivity repastActivity;
    private String startDate;
    private String endDate;
    private DatePickerDialog datePickerDialog;
    /**
     * When true, the next pick sets the start date; when false, it sets the end date and triggers
     * a load. The calendar and the dialog share this flag, so a start picked in one can be
     * finished in the other.
     */
    private boolean selectingStart = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a RepastActivity, because the cast fails otherwise.
        repastActivity = (RepastActivity) getActivity();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_attendance_datearea,
                container, false);
        totalView = (TextView) rootView.findViewById(R.id.heji);
        final CustomMask customMask = CustomMask.mask(getActivity(), "加载中");
        // A loading mask covers the screen until the delayed runnable has built the header and
        // adapter and unmasks it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                final View headView = inflater.inflate(
                        R.layout.person_attendance_datearea_headview, null, false);

                records = new ArrayList<EcardPosXfdataByDay>();
                final MaterialCalendarView materialCalendarView = headView.findViewById(R.id.calendarView);
                materialCalendarView.setShowOtherDates(true);
                // Dates after today cannot be selected in the calendar.
                materialCalendarView.setMaximumDate(new Date());
                materialCalendarView.setOnDateChangedListener(new OnDateChangedListener() {
                    @Override
                    public void onDateChanged(MaterialCalendarView widget, CalendarDay date) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                        String dateStr = simpleDateFormat.format(date.getDate());
                        // A first pick sets the start and clears any previous end, so the range is
                        // redrawn from scratch.
                        if (selectingStart) {
                            startDateView.setText(dateStr);
                            endDateView.setText("");
                            startDate = dateStr;
                            selectingStart = false;
                        } else {
                            try {
                                // The tapped date is compared with the stored start in
                                // milliseconds, and the two are swapped if the tap is earlier. For
                                // example, with a start on the 10th, tapping the 3rd makes the 3rd
                                // the start and the 10th the end.
                                long current = simpleDateFormat.parse(startDate).getTime();
                                if (current > date.getDate().getTime()) {
                                    endDateView.setText(startDate);
                                    endDate = startDate;
                                    startDateView.setText(dateStr);
                                    startDate = dateStr;
                                } else {
                                    endDateView.setText(dateStr);
                                    endDate = dateStr;
                                }
                            } catch (ParseException e) {
                                // ignore
                            }
                            // If the start string fails to parse, neither date changes, but this
                            // load still runs with the previous endDate.
                            repastActivity.loadRepastData(startDate, endDate);
                            selectingStart = true;
                        }
                    }
                });

                // The dialog starts at 1 January 1970, since DatePicker months are zero-based. Its
                // date is moved to the calendar's current date whenever it is opened from the
                // calendar title.
                datePickerDialog = new CustomerDaterPickerDialog(RepastDateAreaFragment.this.getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

                        // monthOfYear is zero-based, so 1 is added. Month and day are appended
                        // without zero padding, so the string can be shorter than the calendar's
                        // "yyyy/MM/dd" output.
                        String dateStr = TextHelper.intBuilder(year, "/").append(monthOfYear + 1).append("/")
                                .append(dayOfMonth).toString();
                        Date date = null;
                        try {
                            date = format.parse(dateStr);
                        } catch (ParseException e) {
                            Log.e("com.valnovo.fujinfamily.activity.RepastByDateAreaFragment", "时间转换异常", e);
                        }

                        if (selectingStart) {
                            startDate = dateStr;
                            startDateView.setText(dateStr);
                            endDateView.setText("");
                            selectingStart = false;
                        } else {
                            endDate = dateStr;
                            endDateView.setText(dateStr);
                            repastActivity.loadRepastData(startDate, endDate);
                            selectingStart = true;
                        }
                        // The calendar's highlighted day is kept in step with the date picked in
                        // the dialog.
                        materialCalendarView.setSelectedDate(date);
                    }
                }
                        , 1970
                        , 0
                        , 1);
                // The dialog blocks any date after the current moment.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                materialCalendarView.getTitle().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CalendarDay cDay = materialCalendarView.getCurrentDate();
                        datePickerDialog.show();
                        datePickerDialog.updateDate(cDay.getYear(), cDay.getMonth(), cDay.getDay());
                    }
                });
                startDateView = headView.findViewById(R.id.start_date);
                endDateView = headView.findViewById(R.id.end_date);
                listView = (ListView) rootView.findViewById(R.id.list_view);

                // The header is added before setAdapter, so getAdapter returns a
                // HeaderViewListAdapter. showRecords relies on that when it unwraps the adapter.
                listView.addHeaderView(headView);


                EcardDayAdapter ecardDayAdapter = new EcardDayAdapter(
                        getActivity(), records);

                listView.setAdapter(ecardDayAdapter);
                customMask.unmask();
            }
        }, 100);
        return rootView;
    }

    /**
     * Sums getXfusemoney over every child record of every day, replaces the list contents, and
     * shows the total rounded to 2 places followed by "元". For example, child amounts of 12.5 and
     * 7.25 give 19.75. A null list empties the view and shows a total built from 0.
     */
    public void showRecords(List<EcardPosXfdataByDay> listRecord) {
        records.clear();


        double total = 0;
        if (listRecord != null) {
            for (EcardPosXfdataByDay ecardPosXfdataByDay : listRecord) {
                List<EcardPosRecord> list = ecardPosXfdataByDay.getChild();
                for (EcardPosRecord ecardPosRecord : list) {
                    total += ecardPosRecord.getXfusemoney();
                }
            }
            records.addAll(listRecord);
        }
        totalView
                .setText(NumberUtil.round(Double.valueOf(total), 2).toString()
                        + "元");
        ((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();

    }
}
