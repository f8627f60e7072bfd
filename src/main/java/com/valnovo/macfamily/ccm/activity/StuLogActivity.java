/*
 * Supplies the study-log screen as this activity's only fragment. A new StuLogFragment gets the
 * launching intent's extras as they are, so an intent with no extras leaves it with null
 * arguments.
 */
package com.valnovo.macfamily.ccm.activity;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.fragment.StuLogFragment;

/**
 * Hosts the user's study log (StuLogFragment).
 */
public class StuLogActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        StuLogFragment fragment = new StuLogFragment();
        // The caller's extras are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
