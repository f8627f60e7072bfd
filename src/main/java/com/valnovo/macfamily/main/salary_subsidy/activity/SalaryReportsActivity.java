/*
 * Supplies SingleFragmentActivity with a new SalaryReportQueryFragment without arguments each time
 * it asks for the screen's fragment.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.salary.detail.SalaryReportQueryFragment;

/**
 * Hosts the salary report month-range query.
 */
public class SalaryReportsActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new SalaryReportQueryFragment();
    }
}
