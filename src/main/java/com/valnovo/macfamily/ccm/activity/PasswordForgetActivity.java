/*
 * Supplies the courseware password-reset screen as this activity's only fragment. A new
 * PasswordForgetFragment gets the launching intent's extras unchanged, so an intent with no extras
 * leaves it with null arguments.
 */
package com.valnovo.macfamily.ccm.activity;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.courseware.PasswordForgetFragment;

/**
 * Hosts the courseware password reset (PasswordForgetFragment).
 */
public class PasswordForgetActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        PasswordForgetFragment fragment = new PasswordForgetFragment();
        // The caller's extras are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
