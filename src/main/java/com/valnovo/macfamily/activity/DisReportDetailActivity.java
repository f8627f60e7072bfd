/*
 * Supplies the single screen's fragment to SingleFragmentActivity. No Intent extras are read or
 * passed on.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DisReportDetailFragment;

/**
 * Hosts a DisReportDetailFragment with no arguments.
 */
public class DisReportDetailActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new DisReportDetailFragment();
    }
}
