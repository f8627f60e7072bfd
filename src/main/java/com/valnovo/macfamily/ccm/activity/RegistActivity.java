/*
 * Supplies the courseware registration screen as this activity's only fragment. A new
 * RegistFragment gets the launching intent's extras unchanged, so an intent with no extras leaves
 * it with null arguments.
 */
package com.valnovo.macfamily.ccm.activity;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.courseware.RegistFragment;

/**
 * Hosts the courseware registration (RegistFragment).
 */
public class RegistActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        RegistFragment fragment = new RegistFragment();
        // The caller's extras are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
