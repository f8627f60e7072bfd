/*
 * Hosts the pay item query screen; createFragment returns a new AllowanceFragment for the
 * single-fragment base class to show.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.AllowanceFragment;

/**
 * 工资项查询
 */
public class PayActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new AllowanceFragment();
    }
}
