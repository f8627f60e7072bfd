/*
 * Year selector for a ranking screen. It shows the chosen year as "N年" and lets the user step back
 * or forward with the arrow images or pick a year from a dialog. startDate and endDate track the
 * first day of that year and of the next one. Every change ends in updateArrowColors, which greys
 * the back arrow at 1970 and disables the forward arrow once the current year is reached.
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
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.main.employeService.activity.Contribute_depart_rankActivity;
import com.valnovo.macfamily.view.YearPickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class MonthRankFragment extends NavigableFragment {

    private ImageView preMonthView, nextMonthView;
    private TextView dateView;
    private YearPickerDialog yearPickerDialog;
    /**
     * Set to the current year in onCreate; onCreateView reads it, so that call must come first.
     */
    private int year;
    /**
     * For year N the dialog writes N/01/01 and (N+1)/01/01, while the arrows write the unpadded
     * N/1/1 and (N+1)/1/1.
     */
    private String startDate, endDate;
    private Contribute_depart_rankActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);

        // The cast requires the host to be Contribute_depart_rankActivity; any other host throws
        // ClassCastException here.
        activity = (Contribute_depart_rankActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.month_rank, container, false);

        preMonthView = view.findViewById(R.id.preMonthCq);
        nextMonthView = view.findViewById(R.id.nextMonthCq);
        dateView = view.findViewById(R.id.datePickerCq);
        dateView.setText(year + "年");

        yearPickerDialog = new YearPickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance(Locale.CHINESE);
                int currentYear = calendar.get(Calendar.YEAR);
                year = y;
                // A future year is clamped, so picking one ahead shows the current year instead.
                if (year > currentYear) year = currentYear;
                dateView.setText(year + "年");
                startDate = year + "/01/01";
                endDate = (year + 1) + "/01/01";

                updateArrowColors();
            }
        }, year, 1, 1);
        updateArrowColors();

        preMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance(Locale.CHINESE);
                int currentYear = calendar.get(Calendar.YEAR);
                // Stepping back has no lower limit; the clamp only applies if year was already
                // past the current year.
                year--;
                if (year > currentYear) year = currentYear;
                dateView.setText(year + "年");
                startDate = year + "/1/1";
                endDate = (year + 1) + "/1/1";

                updateArrowColors();
            }
        });

        nextMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only while this arrow is enabled, which updateArrowColors allows only
                // when year is below the current year.
                year++;
                dateView.setText(year + "年");
                startDate = year + "/1/1";
                endDate = (year + 1) + "/1/1";

                updateArrowColors();
            }
        });

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearPickerDialog.show();
                // updateDate after show moves the dialog to the currently chosen year each time it
                // opens.
                yearPickerDialog.updateDate(year, 1, 1);
            }
        });

        updateArrowColors();
        return view;
    }

    private void updateArrowColors() {
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        int currentYear = calendar.get(Calendar.YEAR);
        // Only exactly 1970 greys the back arrow, and it stays clickable.
        if (year == 1970) {
            preMonthView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            preMonthView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
        // At or beyond the current year the forward arrow is disabled, which stops year++ from
        // going further.
        if (year >= currentYear) {
            nextMonthView.setEnabled(false);
            nextMonthView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            nextMonthView.setEnabled(true);
            nextMonthView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
    }

}
