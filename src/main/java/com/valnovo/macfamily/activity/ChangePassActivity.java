/*
 * Returns a new ChangePassFragment with no arguments; the two login extras stay on the activity's
 * intent and are not copied.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ChangePassFragment;

/**
 * Hosts ChangePassFragment, which reads login.isInitialPass and login.param from this intent.
 */
public class ChangePassActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ChangePassFragment();
    }
}
