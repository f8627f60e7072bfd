/*
 * Builds the about page fragment for the single-fragment host and hands it the launching intent's
 * extras.
 */
package com.valnovo.macfamily.ccm.activity;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.fragment.AboutUsFragment;

/**
 * Hosts the courseware about page (AboutUsFragment).
 */
public class AboutUsActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        // A fresh fragment each time the host asks for one.
        AboutUsFragment fragment = new AboutUsFragment();
        // The caller's extras are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        // getExtras returns null when the intent carried no extras, so the fragment may see null
        // arguments.
        return fragment;
    }
}
