/*
 * Lets the user pick a begin and an end year-month and opens SalaryReportsFormActivity for that
 * range. The picks live in two Calendar fields shared by the text views, the two
 * YearMonthPickerDialogs and queryReport. The range starts three months back and ends one month
 * back. Each dialog is rebuilt whenever the other side's text changes, so the end picker's minimum
 * follows the begin month and the begin picker's maximum follows the end month. queryReport reads
 * the yyyymm texts and passes them as extras under the keys SalaryReportsFormFragment reads from
 * its arguments.
 */
package com.valnovo.macfamily.main.salary_subsidy.fragment;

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
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryReportsFormActivity;
import com.valnovo.macfamily.view.YearMonthPickerDialog;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

/**
 * A simple {@link Fragment} subclass.
 */
public class SalaryReportsFragment extends BaseFragment {
    private TextView beginDateView;
    private TextView endDateView;
    private TextView queryButton;
    /**
     * Replaced by setupBeginDialog each time the end text changes. The click listener reads this
     * field at click time, so it shows the current instance.
     */
    private YearMonthPickerDialog beginDialog;
    /**
     * Only its year and month are read anywhere in this class.
     */
    private Calendar beginCalendar;
    private YearMonthPickerDialog endDialog;
    private Calendar endCalendar;

    public SalaryReportsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("薪资报表查询");
        beginCalendar = Calendar.getInstance();
        // Calendar.add rolls across years: in January, begin becomes October and end becomes
        // December of the previous year.
        beginCalendar.add(MONTH, -3);
        endCalendar = Calendar.getInstance();
        endCalendar.add(MONTH, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_salary_reports, container, false);
        beginDateView = ((TextView) view.findViewById(R.id.salary_begin_date));
        endDateView = ((TextView) view.findViewById(R.id.salary_end_date));
        queryButton = ((TextView) view.findViewById(R.id.salary_query));

        DecimalFormat decimalFormat = new DecimalFormat("00");
        // MONTH is zero-based, hence the + 1. A calendar in March shows its year followed by 03,
        // the six-digit yyyymm text that queryReport parses.
        beginDateView.setText(beginCalendar.get(YEAR) +
                decimalFormat.format((beginCalendar.get(MONTH) + 1)));
        endDateView.setText(endCalendar.get(YEAR) +
                decimalFormat.format((endCalendar.get(MONTH) + 1)));

        beginDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginDialog.show();
                // Moves the picker to the begin month after it is shown.
                beginDialog.updateDate(beginCalendar.get(YEAR), beginCalendar.get(MONTH), 1);
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDialog.show();
                // The end picker is positioned from beginCalendar's year and month, the same start
                // it is built with in setupEndDialog.
                endDialog.updateDate(beginCalendar.get(YEAR), beginCalendar.get(MONTH), 1);
            }
        });

        // The listeners are attached after the initial texts are set, so those texts do not fire
        // them. That is why both dialogs are built explicitly at the end of this method.
        beginDateView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new begin month changes the end dialog's minimum, so the end dialog is
                // rebuilt.
                setupEndDialog();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        endDateView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new end month changes the begin dialog's maximum, so the begin dialog is
                // rebuilt.
                setupBeginDialog();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryReport();
            }
        });
        // setupBeginDialog catches its own exceptions, so only a failure in setupEndDialog reaches
        // this handler. The handler shows a toast through MainActivity.instance and closes the
        // activity.
        try {
            setupBeginDialog();
            setupEndDialog();
        } catch (Exception e) {
            Toast.makeText(MainActivity.instance, "日期格式异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
        return view;
    }

    /**
     * month is zero-based: month index 1 gives 29 in a leap year and 28 in other years.
     */
    public int getMaxDayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, 1);
        int day = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return day;
    }

    public void setupBeginDialog() {
        try {
            beginDialog = new YearMonthPickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            DecimalFormat decimalFormat = new DecimalFormat("00");
                            // The pick is stored before setText because setText fires the begin
                            // text watcher, which rebuilds the end dialog from beginCalendar.
                            beginCalendar.set(year, month, day);
                            String newBeginDate = year +
                                    decimalFormat.format(month + 1);
                            beginDateView.setText(newBeginDate);
                        }
                    },
                    beginCalendar.get(YEAR),
                    beginCalendar.get(MONTH),
                    1);
            Calendar min = Calendar.getInstance();
            // Month index 12 is past December, so the default lenient Calendar rolls it into
            // January of the next year. The time of day is the current one, kept from getInstance.
            min.set(2015, 12, 31);
            Date start = min.getTime();
            beginDialog.getDatePicker().setMinDate(start.getTime());

            Calendar max = Calendar.getInstance();
            // The begin picker cannot go past the last day of the end month.
            max.set(endCalendar.get(YEAR),
                    endCalendar.get(MONTH),
                    getMaxDayOfMonth(endCalendar.get(YEAR),
                            endCalendar.get(MONTH)
                    )
            );
            Date e = max.getTime();
            // Any failure while building the dialog or setting its bounds is swallowed. The dialog
            // can then be left without some of its limits.
            beginDialog.getDatePicker().setMaxDate(e.getTime());
        } catch (Exception e) {

        }
    }

    public void setupEndDialog() {
        endDialog = new YearMonthPickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        DecimalFormat decimalFormat = new DecimalFormat("00");
                        // The end pick is written into endCalendar, which the begin dialog's
                        // maximum reads when it is rebuilt.
                        endCalendar.set(year, month, day);
                        String newEndDate = year +
                                decimalFormat.format(month + 1);
                        endDateView.setText(newEndDate);
                    }
                },
                beginCalendar.get(YEAR),
                beginCalendar.get(MONTH),
                1);
        // The minimum is the last day of the begin month, so the end picker offers the begin month
        // and later months.
        Calendar min = Calendar.getInstance();
        min.set(beginCalendar.get(YEAR),
                beginCalendar.get(MONTH),
                getMaxDayOfMonth(beginCalendar.get(YEAR),
                        beginCalendar.get(MONTH)
                )
        );
        Date start = min.getTime();
        endDialog.getDatePicker().setMinDate(start.getTime());

        Calendar max = Calendar.getInstance();
        // The maximum is the last day of the previous month, the same month endCalendar starts at.
        max.add(Calendar.MONTH, -1);
        max.set(max.get(YEAR),
                max.get(MONTH),
                getMaxDayOfMonth(max.get(YEAR),
                        max.get(MONTH)
                )
        );
        Date e = max.getTime();
        endDialog.getDatePicker().setMaxDate(e.getTime());
    }

    public void queryReport() {
        // parseInt throws NumberFormatException on non-digit text. The texts this class sets are
        // always a year followed by two month digits.
        int beginDate = Integer.parseInt(beginDateView.getText().toString());
        int endDate = Integer.parseInt(endDateView.getText().toString());
        Intent intent = new Intent(getActivity(), SalaryReportsFormActivity.class);
        String key = SalaryReportsFormFragment.class.getSimpleName();
        String beginDataValue = String.valueOf(beginDate);
        String endDataValue = String.valueOf(endDate);
        intent.putExtra(key + ".beginDate", beginDataValue);
        intent.putExtra(key + ".endDate", endDataValue);
        startActivity(intent);
    }
}
