/*
 * Creates the rating and comment fragment and forwards the launching intent's extras as its
 * arguments to identify the course.
 */
package com.valnovo.macfamily.ccm.activity;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.fragment.EvolutionFragment;

/**
 * Hosts the rating and comment form of a course (EvolutionFragment).
 */
public class EvolutionActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        EvolutionFragment fragment = new EvolutionFragment();
        // The caller's extras are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        // With no extras on the intent, the fragment receives null arguments.
        return fragment;
    }
}
