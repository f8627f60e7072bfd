/*
 * Supplies the user-information screen as this activity's only fragment. A fresh UserInfoFragment
 * is returned with no arguments, since the intent's extras are not passed on.
 */
package com.valnovo.macfamily.ccm.activity;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.courseware.UserInfoFragment;

/**
 * Hosts the courseware user's information (UserInfoFragment).
 */
public class UserInfoActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        return new UserInfoFragment();
    }
}
