/*
 * Creates a course detail fragment and forwards the launching intent's extras as its arguments so
 * it knows which course to show.
 */
package com.valnovo.macfamily.ccm.activity;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.courseware.CoursewareDetailFragment;

/**
 * Hosts one course's detail (CoursewareDetailFragment).
 */
public class DetailActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        CoursewareDetailFragment fragment = new CoursewareDetailFragment();
        // The caller's extras are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        // Null arguments reach the fragment when the intent carried no extras.
        return fragment;
    }
}
