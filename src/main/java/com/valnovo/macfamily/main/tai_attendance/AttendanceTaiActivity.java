/*
 * Hosts four attendance views (single day, week, month and date range) in one container, switched
 * by four tab texts. showFragment finds the visible fragment and any existing fragment tagged with
 * the requested flag. It then either creates and adds the target, or shows the existing one,
 * hiding the visible one in the same transaction. Fragments stay alive between switches and keep
 * their loaded data. The flag string is the key both for creating a fragment and for highlighting
 * the chosen tab. The day view receives the date passed in the launching intent.
 */
package com.valnovo.macfamily.main.tai_attendance;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;

import java.util.Date;
import java.util.List;

public class AttendanceTaiActivity extends BaseActivity {

    private TextView dateQueryView;
    private TextView weekQueryView;
    private TextView monthQueryView;
    private TextView rangeQueryView;
    /**
     * Starting day handed to the day fragment. It stays null when the extra holds 0 or less, and
     * newInstance then stores 0.
     */
    private Date selectedDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra falls back to the current time, so a plain launch opens on today.
        long timeInMillis = intent.getLongExtra("com.valnovo.fujinfamily.activity.fragment.AttendanceByDayFragment.init_Date", System.currentTimeMillis());
        if (timeInMillis > 0)
            selectedDate = new Date(timeInMillis);
        setContentView(R.layout.activity_attendancetai);
        setTitle("考勤");
        dateQueryView = (TextView) findViewById(R.id.dateQueryBtn);
        weekQueryView = (TextView) findViewById(R.id.weekQueryBtn);
        monthQueryView = (TextView) findViewById(R.id.monthQueryBtn);
        rangeQueryView = (TextView) findViewById(R.id.rangeQueryBtn);

        dateQueryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("com.valnovo.macfamily.main.tai_attendance.AttendanceByDayTaiFragment");
            }
        });
        weekQueryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("com.valnovo.macfamily.main.tai_attendance.AttendanceByWeekTaiFragment");
            }
        });
        monthQueryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("com.valnovo.macfamily.main.tai_attendance.AttendanceByMonthTaiFragment");
            }
        });
        rangeQueryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("com.valnovo.macfamily.main.tai_attendance.AttendanceByDateAreaTaiFragment");
            }
        });
        // The day view is shown first. If the fragment manager already holds a fragment with this
        // tag, that one is shown instead of adding a new one.
        showFragment("com.valnovo.macfamily.main.tai_attendance.AttendanceByDayTaiFragment");
    }

    /**
     * Flags are the tag strings used below. A null or unknown flag shows a toast and changes
     * nothing, not even the tab styles.
     */
    private void showFragment(String fragmentFlag) {
        if (fragmentFlag == null) {
            Toast.makeText(this, "App内部错误，Attendance Flag为空", Toast.LENGTH_SHORT).show();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        final List<Fragment> fragments = fragmentManager.getFragments();

        Fragment currentFragment = null;
        Fragment targetFragment = null;
        // The list is null-checked before it is walked. Scanning all fragments records the added,
        // non-hidden one (the last such wins) and any existing fragment whose tag matches the flag.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment.isAdded() && !fragment.isHidden()) {
                    currentFragment = fragment;
                    if (fragmentFlag.equals(fragment.getTag()))
                        targetFragment = fragment;
                } else {
                    if (fragmentFlag.equals(fragment.getTag()))
                        targetFragment = fragment;
                }
            }
        }
        // Asking for the fragment already on screen does nothing, so repeated taps leave both the
        // transaction and the tab styles alone.
        if (targetFragment != null && currentFragment == targetFragment) {
            return;
        }
        if (targetFragment == null) {
            // Only reached when no fragment has this tag. Each flag maps to one fragment type, and
            // only the day view receives the start date.
            NavigableFragment fragment = null;
            if (fragmentFlag.equals("com.valnovo.macfamily.main.tai_attendance.AttendanceByDayTaiFragment")) {
                fragment = AttendanceByDayTaiFragment.newInstance(selectedDate);
            } else if (fragmentFlag.equals("com.valnovo.macfamily.main.tai_attendance.AttendanceByWeekTaiFragment")) {
                fragment = new WeekAttendanceFragment();
            } else if (fragmentFlag.equals("com.valnovo.macfamily.main.tai_attendance.AttendanceByMonthTaiFragment")) {
                fragment = new MonthAttendanceFragment();
            } else if (fragmentFlag.equals("com.valnovo.macfamily.main.tai_attendance.AttendanceByDateAreaTaiFragment")) {
                fragment = new AttendanceByDateAreaTaiFragment();
            } else {
                Toast.makeText(this, "App内部错误，无匹配的Attendance", Toast.LENGTH_SHORT).show();
                return;
            }

            // With nothing visible, the new fragment is simply added. Otherwise it is added and
            // the current one hidden in one commit, so the switch happens all at once.
            if (currentFragment == null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fragmentContainer, fragment, fragmentFlag);
                transaction.commit();
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fragmentContainer, fragment, fragmentFlag);
                transaction.hide(currentFragment);
                transaction.commit();
            }
        } else {
            // Existing target: it is shown and the visible one hidden. Hiding keeps the fragment's
            // views and data, so switching back needs no reload.
            if (currentFragment == null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(targetFragment);
                transaction.commit();
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(targetFragment);
                transaction.hide(currentFragment);
                transaction.commit();
            }
        }

        // Resets every tab to opaque white and the default typeface, then sets only the tab
        // matching the flag to opaque black bold.
        dateQueryView.setTextColor(0xffffffff);
        weekQueryView.setTextColor(0xffffffff);
        monthQueryView.setTextColor(0xffffffff);
        rangeQueryView.setTextColor(0xffffffff);
        dateQueryView.setTypeface(Typeface.DEFAULT);
        weekQueryView.setTypeface(Typeface.DEFAULT);
        monthQueryView.setTypeface(Typeface.DEFAULT);
        rangeQueryView.setTypeface(Typeface.DEFAULT);
        if (fragmentFlag.equals("com.valnovo.macfamily.main.tai_attendance.AttendanceByDayTaiFragment")) {
            dateQueryView.setTextColor(0xff000000);
            dateQueryView.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (fragmentFlag.equals("com.valnovo.macfamily.main.tai_attendance.AttendanceByWeekTaiFragment")) {
            weekQueryView.setTextColor(0xff000000);
            weekQueryView.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (fragmentFlag.equals("com.valnovo.macfamily.main.tai_attendance.AttendanceByMonthTaiFragment")) {
            monthQueryView.setTextColor(0xff000000);
            monthQueryView.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (fragmentFlag.equals("com.valnovo.macfamily.main.tai_attendance.AttendanceByDateAreaTaiFragment")) {
            rangeQueryView.setTextColor(0xff000000);
            rangeQueryView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
