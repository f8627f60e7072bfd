/*
 * Supplies the study-ranking screen as this activity's only fragment. A new RankFragment gets the
 * launching intent's extras as they are, so an intent with no extras leaves it with null
 * arguments.
 */
package com.valnovo.macfamily.ccm.activity;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.fragment.RankFragment;

/**
 * Hosts the study rankings (RankFragment).
 */
public class RankActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        RankFragment fragment = new RankFragment();
        // The caller's extras are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
