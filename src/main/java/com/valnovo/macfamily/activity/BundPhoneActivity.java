/*
 * Supplies a new BindPhoneFragment with no arguments to the single-fragment base activity, which
 * hosts it.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.BindPhoneFragment;

/**
 * Hosts BindPhoneFragment; it returns the bound number as the "phone" extra.
 */
public class BundPhoneActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new BindPhoneFragment();
    }
}
