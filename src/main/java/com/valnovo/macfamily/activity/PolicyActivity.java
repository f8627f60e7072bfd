/*
 * Hosts the policy description screen by returning a new PolicyFragment for the single-fragment
 * base class to show.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PolicyFragment;

/**
 * 政策说明
 */
public class PolicyActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new PolicyFragment();
    }
}
