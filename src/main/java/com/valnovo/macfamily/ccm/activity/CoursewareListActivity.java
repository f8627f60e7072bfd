/*
 * Makes the course list fragment for one category, passing the launching intent's extras through
 * as arguments.
 */
package com.valnovo.macfamily.ccm.activity;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.courseware.CoursewareListFragment;

/**
 * Hosts the course list of one category (CoursewareListFragment).
 */
public class CoursewareListActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        CoursewareListFragment fragment = new CoursewareListFragment();
        // The caller's extras are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        // If the intent had no extras the arguments are null, so the fragment gets no category.
        return fragment;
    }
}
