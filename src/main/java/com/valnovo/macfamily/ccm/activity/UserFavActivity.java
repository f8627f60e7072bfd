/*
 * Supplies the favourite-course list as this activity's only fragment. A fresh
 * FavoriteListFragment is returned with no arguments, since the intent's extras are not passed on.
 */
package com.valnovo.macfamily.ccm.activity;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.courseware.FavoriteListFragment;

/**
 * Hosts the user's favourite courses (FavoriteListFragment).
 */
public class UserFavActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        return new FavoriteListFragment();
    }
}
