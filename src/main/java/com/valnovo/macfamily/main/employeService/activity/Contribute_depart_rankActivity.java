/*
 * Gives SingleFragmentActivity a new DepartRankByMonthFragment without arguments each time. The
 * rank fragments that cast their activity need this class to stay their host.
 */
package com.valnovo.macfamily.main.employeService.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DepartRankByMonthFragment;

/**
 * Host of the department contribution rank pages (their fragments cast their activity to it);
 * shows the monthly rank.
 */
public class Contribute_depart_rankActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new DepartRankByMonthFragment();
    }
}
