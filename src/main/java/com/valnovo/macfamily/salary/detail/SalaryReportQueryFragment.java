/*
 * Lets the user pick a begin month and an end month for the salary report, then opens the report
 * screen with both. The two calendars hold the picked months, and the two text views show them as
 * yyyyMM. A change to one view's text rebuilds the other view's picker, so the begin picker can't
 * pass the end month and the end picker can't go before the begin month. openSalaryReport passes
 * the shown texts on as intent extras.
 */
package com.valnovo.macfamily.salary.detail;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryReportsFormActivity;
import com.valnovo.macfamily.view.YearMonthPickerDialog;

import text.JsonHelper;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class SalaryReportQueryFragment extends NavigableFragment {

    /**
     * Picked months; onCreate defaults begin to three months back and end to one month back from
     * now.
     */
    private Calendar beginCalendar;
    private Calendar endCalendar;
    /**
     * Each is rebuilt whenever the other date view's text changes, so its limits follow the latest
     * pick.
     */
    private YearMonthPickerDialog beginPicker;
    private YearMonthPickerDialog endPicker;

    private TextView beginDateView;
    private TextView endDateView;
    private TextView queryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("薪资报表查询");
        beginCalendar = Calendar.getInstance();
        // Calendar.add rolls the year as needed: in February, begin falls in November of the
        // previous year and end in January.
        beginCalendar.add(Calendar.MONTH, -3);
        endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.MONTH, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salary_reports, container, false);
        beginDateView = (TextView) view.findViewById(R.id.salary_begin_date);
        endDateView = (TextView) view.findViewById(R.id.salary_end_date);
        queryButton = (TextView) view.findViewById(R.id.salary_query);

        DecimalFormat df = new DecimalFormat("00");

        // Calendar months are 0-based, so MONTH 10 is formatted as "11" and appended to the
        // four-digit year, giving a six-digit yyyyMM text.
        beginDateView.setText(beginCalendar.get(Calendar.YEAR) + df.format(beginCalendar.get(Calendar.MONTH)+1));
        endDateView.setText(endCalendar.get(Calendar.YEAR) + df.format(endCalendar.get(Calendar.MONTH)+1));

        beginDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the dialog, then moves it to day 1 of the month held in beginCalendar.
                beginPicker.show();
                beginPicker.updateDate(beginCalendar.get(Calendar.YEAR), beginCalendar.get(Calendar.MONTH),1);
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endPicker.show();
                endPicker.updateDate(beginCalendar.get(Calendar.YEAR), beginCalendar.get(Calendar.MONTH),1);
            }
        });

        // Any change to the begin text, including one from the begin picker's onDateSet, rebuilds
        // the end picker so its minimum follows the new begin month.
        beginDateView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                createEndPicker();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Likewise, an end change rebuilds the begin picker so its maximum follows the new end
        // month.
        endDateView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                createBeginPicker();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSalaryReport();
            }
        });

        // The pickers are built after the listeners and default texts, so they exist before any
        // tap; an exception from these calls shows a toast and closes the activity.
        try {
            createBeginPicker();
            createEndPicker();
        } catch (Exception e) {
            Toast.makeText(MainActivity.instance, "日期格式异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }

        return view;
    }

    /**
     * month is 0-based as in Calendar; for year 2024 and month 1 this returns 29.
     */
    public int getDaysInMonth(int year,int month){
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 avoids a lenient rollover: keeping today's day, e.g. the 31st, in a 30-day
        // month would move the calendar into the next month and return that month's length.
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Limits the begin picker to dates after a fixed lower bound and up to the end of the month in
     * endCalendar. Any failure leaves the earlier picker in place.
     */
    public void createBeginPicker() {
        try {
            beginPicker = new YearMonthPickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            DecimalFormat df = new DecimalFormat("00");
                            // Storing the pick and updating the text triggers the begin watcher,
                            // which rebuilds the end picker from the new beginCalendar.
                            beginCalendar.set(year, monthOfYear, dayOfMonth);
                            // Shown as yyyyMM: monthOfYear is 0-based, so 2 becomes "03".
                            beginDateView.setText(JsonHelper.startWithInt(year, "").append(df.format(monthOfYear + 1)).toString());
                        }
                    }, beginCalendar.get(Calendar.YEAR), beginCalendar.get(Calendar.MONTH), 1);
            Calendar minDate = Calendar.getInstance();
            minDate.set(2015, 12, 31);
            Date date = minDate.getTime();
            beginPicker.getDatePicker().setMinDate(date.getTime());
            Calendar maxDate = Calendar.getInstance();
            // The upper bound is the last day of endCalendar's month, so every day of the end
            // month stays selectable.
            maxDate.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), getDaysInMonth(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH)));
            Date date2 = maxDate.getTime();
            beginPicker.getDatePicker().setMaxDate(date2.getTime());
        } catch (Exception e) {

        }
    }

    /**
     * Limits the end picker to the span from the last day of beginCalendar's month to the last day
     * of the previous month, so the current month can't be chosen; unlike createBeginPicker it
     * does not catch exceptions.
     */
    public void createEndPicker() {
        endPicker = new YearMonthPickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        DecimalFormat df = new DecimalFormat("00");
                        // The chosen end date is written into endCalendar and shown in
                        // endDateView.
                        endCalendar.set(year, monthOfYear, dayOfMonth);
                        endDateView.setText(JsonHelper.startWithInt(year, "").append(df.format(monthOfYear + 1)).toString());
                    }
                }, beginCalendar.get(Calendar.YEAR), beginCalendar.get(Calendar.MONTH), 1);
        Calendar minDate = Calendar.getInstance();
        // A minimum at the last day of the begin month keeps that month selectable while excluding
        // earlier months.
        minDate.set(beginCalendar.get(Calendar.YEAR), beginCalendar.get(Calendar.MONTH), getDaysInMonth(beginCalendar.get(Calendar.YEAR), beginCalendar.get(Calendar.MONTH)));
        Date date = minDate.getTime();
        endPicker.getDatePicker().setMinDate(date.getTime());
        Calendar maxDate = Calendar.getInstance();
        // Steps back one month from now first, then moves to that month's last day via
        // getDaysInMonth.
        maxDate.add(Calendar.MONTH, -1);
        maxDate.set(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), getDaysInMonth(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH)));
        Date date2 = maxDate.getTime();
        endPicker.getDatePicker().setMaxDate(date2.getTime());
    }

    /**
     * Parses both yyyyMM texts, throwing NumberFormatException if either is not a number, and
     * sends them as strings under the same keys SalaryChartFragment reads from its arguments.
     */
    public void openSalaryReport(){
        int beginDate = Integer.parseInt(beginDateView.getText().toString());
        int endDate = Integer.parseInt(endDateView.getText().toString());

        Intent intent = new Intent(getActivity(), SalaryReportsFormActivity.class);
        // yyyyMM values have no leading zero, so the round trip through int gives back the same
        // text.
        String beginDateString = String.valueOf(beginDate);
        String endDateString = String.valueOf(endDate);
        intent.putExtra("SalaryReportsFormFragment.beginDate", beginDateString);
        intent.putExtra("SalaryReportsFormFragment.endDate", endDateString);
        startActivity(intent);
    }

}
