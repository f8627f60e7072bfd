/*
 * Single-fragment host that supplies a new WomenRecordListFragment, created without arguments,
 * whenever the base class calls createFragment.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.WomenRecordListFragment;

public class WomenRecordActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new WomenRecordListFragment();
    }
}
