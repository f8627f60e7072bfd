/*
 * The form is a MaritalInfoFragment created with no arguments, so the fragment.cashgift extra
 * stays only on the activity's intent.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.MaritalInfoFragment;

/**
 * Hosts the cash gift application form, which reads the extra fragment.cashgift from this intent.
 */
public class CashgiftDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new MaritalInfoFragment();
    }
}
