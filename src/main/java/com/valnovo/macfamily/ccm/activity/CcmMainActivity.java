/*
 * Creates the courseware home fragment and passes it the launching intent's extras as its
 * arguments.
 */
package com.valnovo.macfamily.ccm.activity;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.fragment.CcmMainFragment;

/**
 * Hosts the courseware home (CcmMainFragment).
 */
public class CcmMainActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        CcmMainFragment fragment = new CcmMainFragment();
        // The caller's extras are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        // Arguments are null if the intent had no extras, so the fragment must allow that.
        return fragment;
    }
}
