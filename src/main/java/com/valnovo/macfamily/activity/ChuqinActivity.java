/*
 * Two tabs switch between a month fragment and a year fragment using replace, so a new fragment is
 * built on each switch, and a bold label marks the current tab. Both loaders post the same
 * GET_ATT_STATIS body, differing only in dateType, and the reply goes to AttendanceDataCallback.
 * fragmentName records the shown view so a repeat click does nothing.
 */
package com.valnovo.macfamily.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.activity.fragment.ChuqinFragment2;
import com.valnovo.macfamily.activity.fragment.CountInfoByMonthFragment;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;

/**
 * Attendance statistics by month or by year. The shown fragment asks for its period through
 * loadCountInfo or loadYearData; AttendanceDataCallback hands the reply to the fragment that
 * fragmentName names.
 */
public class ChuqinActivity extends BaseActivity {

    /**
     * These strings serve only as names for the two views; the shown code compares them and never
     * uses them to load a class.
     */
    static final String MONTH = "com.valnovo.fujinfamily.activity.OvertimeByMonthycqFragment";
    static final String YEAR = "com.valnovo.fujinfamily.activity.OvertimeByMonthncqFragment";

    /**
     * Holds the fragment placed by the last show call; replace removes the previous one from the
     * container.
     */
    Fragment fragment;
    String fragmentName;
    private TextView monthTab;
    private TextView yearTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("出勤统计");
        setContentView(R.layout.activity_chuqin);
        monthTab = findViewById(R.id.monthQueryBtn);
        yearTab = findViewById(R.id.yearQueryBtn);
        monthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(MONTH);
            }
        });
        yearTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(YEAR);
            }
        });
        show(MONTH);
    }

    private void show(String name) {
        // Clicking the tab that is already shown does nothing, so its fragment and loaded data are
        // kept.
        if (name.equals(fragmentName)) {
            return;
        }
        fragmentName = name;
        // Any name other than MONTH gives the year fragment.
        fragment = MONTH.equals(name) ? new CountInfoByMonthFragment() : new ChuqinFragment2();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        monthTab.setTypeface(MONTH.equals(name) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        yearTab.setTypeface(YEAR.equals(name) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /** Statistics of the month that starts the given date (yyyy/M). */
    public void loadCountInfo(String startDate) {
        load(startDate, "M");
    }

    /** Statistics of the year that starts the given date. */
    public void loadYearData(String startDate) {
        load(startDate, "Y");
    }

    private void load(String startDate, String dateType) {
        JSONObject body = new JSONObject();
        body.put("empNo", AppUtil2.getEmpNo(this));
        body.put("startDate", startDate);
        // dateType is "M" for a month (from loadCountInfo) and "Y" for a year (from loadYearData).
        body.put("dateType", dateType);
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(true, "出勤统计加载中", false, ApiName.GET_ATT_STATIS,
                body, AppUtil2.getToken(this), new AttendanceDataCallback(this)));
    }

    /**
     * A static helper that toasts a failure message on the given activity.
     */
    static void onRequestFailed(ChuqinActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
