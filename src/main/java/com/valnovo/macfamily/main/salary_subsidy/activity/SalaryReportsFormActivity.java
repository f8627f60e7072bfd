/*
 * Gives a new SalaryChartFragment the launching intent's extras as its arguments.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.salary.detail.SalaryChartFragment;

/**
 * Hosts the salary report chart; the extras SalaryReportsFormFragment.beginDate and endDate become its arguments.
 */
public class SalaryReportsFormActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        Fragment fragment = new SalaryChartFragment();
        Bundle extras = getIntent().getExtras();
        // An empty Bundle replaces missing extras, so the chart fragment always gets non-null
        // arguments, even when it is opened without dates.
        fragment.setArguments(extras != null ? extras : new Bundle());
        return fragment;
    }
}
