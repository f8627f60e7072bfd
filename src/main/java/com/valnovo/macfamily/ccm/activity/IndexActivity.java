/*
 * Creates the start page fragment and forwards the launching intent's extras to it as arguments.
 */
package com.valnovo.macfamily.ccm.activity;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.fragment.IndexFragment;

/**
 * Hosts the courseware start page (IndexFragment).
 */
public class IndexActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        IndexFragment fragment = new IndexFragment();
        // The caller's extras are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        // Arguments are null when the launching intent has no extras.
        return fragment;
    }
}
