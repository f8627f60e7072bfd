/*
 * Gives a new SalaryDetailFragment the launching intent's extras as its arguments.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.salary.detail.SalaryDetailFragment;

/**
 * Hosts the salary item detail; the extras SalaryDetailFragment.Month, Condition (and Year, TitleName) become its arguments.
 */
public class SalaryDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        Fragment fragment = new SalaryDetailFragment();
        Bundle extras = getIntent().getExtras();
        // Falls back to an empty Bundle when the intent has no extras, so the fragment's
        // getArguments is never null from this path.
        fragment.setArguments(extras != null ? extras : new Bundle());
        return fragment;
    }
}
