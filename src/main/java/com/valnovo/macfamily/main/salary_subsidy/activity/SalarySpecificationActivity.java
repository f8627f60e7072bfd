/*
 * Supplies SingleFragmentActivity with a new SalarySpecificationFragment and no arguments; setting
 * the result is left to that fragment.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.salary.detail.SalarySpecificationFragment;

/**
 * Hosts the e-salary terms page; agreeing sets RESULT_OK.
 */
public class SalarySpecificationActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new SalarySpecificationFragment();
    }
}
