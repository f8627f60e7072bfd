/*
 * The activity reads an optional start date, then wires four tab buttons that each call showTab
 * with their index. showTab hides every other visible fragment. On first use it adds the chosen
 * fragment under the tag "attendance" plus the index; otherwise it shows the existing one. Then it
 * restyles the tabs. Only the day view takes the date, and it is created once, so selectedDate has
 * effect only on that first creation.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.activity.fragment.AttendanceByDateAreaFragment;
import com.valnovo.macfamily.activity.fragment.AttendanceByDayFragment;
import com.valnovo.macfamily.activity.fragment.AttendanceByMonthFragment;
import com.valnovo.macfamily.activity.fragment.AttendanceWeekFragment;
import com.valnovo.macfamily.util.LanguageTranslator;

import java.util.Date;

/**
 * My attendance: day, week, month and date-range views in one container, switched by the four
 * tabs; a shown view is kept and only hidden when another is picked.
 */
public class AttendanceActivity extends BaseActivity {

    /**
     * Tab buttons in index order: 0 day, 1 week, 2 month, 3 range. This order must match the cases
     * in newTab and the tags built in showTab.
     */
    private TextView[] tabs;
    /**
     * Stays null unless the intent carries a positive time; in that case the day fragment is
     * created with null.
     */
    private Date selectedDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Notices and approvals open the day view on a given date; without it, today.
        long time = intent.getLongExtra("com.valnovo.fujinfamily.activity.fragment.AttendanceByDayFragment.init_Date", 0);
        // A missing extra reads as 0, so 0 and negative values both leave selectedDate null.
        if (time > 0) {
            selectedDate = new Date(time);
        }
        setContentView(R.layout.activity_attendance);
        LanguageTranslator.of(this).translateWithCallback("考勤", new AttendanceTitleCallback(this));
        tabs = new TextView[]{findViewById(R.id.dateQueryBtn), findViewById(R.id.weekQueryBtn),
                findViewById(R.id.monthQueryBtn), findViewById(R.id.rangeQueryBtn)};
        for (int i = 0; i < tabs.length; i++) {
            // The loop index is copied into a final local so each listener keeps its own tab
            // number.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        showTab(0);
    }

    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = "attendance" + index;
        // The fragment is looked up by tag, so one the fragment manager already holds, such as
        // after the activity is recreated, is shown again rather than added twice.
        Fragment target = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            // The target is skipped so the fragment about to be shown is not hidden in the same
            // transaction.
            if (fragment != target && fragment.isAdded() && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        if (target == null) {
            transaction.add(R.id.fragmentContainer, newTab(index), tag);
        } else {
            transaction.show(target);
        }
        // commit runs later on the main thread, so a fragment added here does not appear in
        // getFragments right away.
        transaction.commit();
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab is drawn opaque black and bold; the others are opaque white and
            // plain.
            tabs[i].setTextColor(i == index ? 0xff000000 : 0xffffffff);
            tabs[i].setTypeface(i == index ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return AttendanceByDayFragment.newInstance(selectedDate);
            case 1:
                return new AttendanceWeekFragment();
            case 2:
                return new AttendanceByMonthFragment();
            // Any index other than 0 to 2 gives the date-range view; showTab only ever receives 0
            // to 3.
            default:
                return new AttendanceByDateAreaFragment();
        }
    }
}
