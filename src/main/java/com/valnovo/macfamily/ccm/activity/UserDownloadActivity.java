/*
 * Supplies the offline-download list as this activity's only fragment. A new UserDownloadList gets
 * the launching intent's extras unchanged, so an intent with no extras leaves it with null
 * arguments.
 */
package com.valnovo.macfamily.ccm.activity;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.fragment.UserDownloadList;

/**
 * Hosts the offline course downloads (UserDownloadList).
 */
public class UserDownloadActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        UserDownloadList fragment = new UserDownloadList();
        // The caller's extras are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
