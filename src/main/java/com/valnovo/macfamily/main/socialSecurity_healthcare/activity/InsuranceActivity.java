/*
 * Hosts a new InsuranceQueryFragment with no arguments and, unlike the other activities here, sets
 * no title in createFragment.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.fragment.InsuranceQueryFragment;

public class InsuranceActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new InsuranceQueryFragment();
    }
}
