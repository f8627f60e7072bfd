/*
 * Single-fragment screen whose only job is to create a fresh LeaveFragment, with no arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.LeaveFragment;

/**
 * Hosts LeaveFragment: the leave balances and this year's leaves.
 */
public class LeaveActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new LeaveFragment();
    }
}
