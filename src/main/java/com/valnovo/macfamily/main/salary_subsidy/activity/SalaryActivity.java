/*
 * Keeps the fragment it creates so back presses can be routed to it. While that reference is set,
 * super.onBackPressed is never called, so leaving the screen depends on handleBackPressed.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.salary.detail.SalaryFragment;

/**
 * Hosts the monthly salary slip; the extras SalaryFragment.SALARYINFO, STARTDATESTR and ENDDATESTR
 * become the fragment's arguments. Back goes through the fragment, which asks about an unsigned
 * month first.
 */
public class SalaryActivity extends SingleFragmentActivity {

    private SalaryFragment fragment;

    @Override
    protected Fragment createFragment() {
        // getStringExtra returns null for a missing key, so an absent extra reaches newInstance as
        // null.
        fragment = SalaryFragment.newInstance(getIntent().getStringExtra("SalaryFragment.SALARYINFO"),
                getIntent().getStringExtra("SalaryFragment.STARTDATESTR"),
                getIntent().getStringExtra("SalaryFragment.ENDDATESTR"));
        return fragment;
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
