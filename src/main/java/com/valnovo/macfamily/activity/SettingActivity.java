/*
 * Settings screen shell: SingleFragmentActivity supplies the layout, the container and restore
 * handling, and this class only names the fragment to place there.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.SettingFragment;

/**
 * Hosts SettingFragment.
 */
public class SettingActivity extends SingleFragmentActivity {
    /** The context SettingActivityToastCallback shows its toast in. */
    final SettingActivity activity = this;

    @Override
    protected Fragment createFragment() {
        // Called only when no fragment was restored into the container.
        return new SettingFragment();
    }
}
