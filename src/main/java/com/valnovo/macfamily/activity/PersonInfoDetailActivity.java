/*
 * Hosts the directory of personal basic information; createFragment returns a new
 * PersonInfosFragment for the single-fragment base class to show.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PersonInfosFragment;

/**
 * 个人基本信息目录
 *
 */
public class PersonInfoDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new PersonInfosFragment();
    }
}
