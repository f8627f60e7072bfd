/*
 * Hosts the personal information list by returning a new PersonInfoListFragment for the
 * single-fragment base class to show.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PersonInfoListFragment;

public class PersonInfoActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new PersonInfoListFragment();
    }
}
