package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DisciplineReportDetailFragment;

/**
 * Hosts a DisciplineReportDetailFragment with no arguments.
 */
public class DisReportDetailActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new DisciplineReportDetailFragment();
    }
}
