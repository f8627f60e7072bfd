/*
 * Supplies a fresh DownAndOpenFragment on each createFragment call and reads nothing from the
 * launching Intent.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DownAndOpenFragment;

/**
 * Hosts a DownAndOpenFragment with no arguments.
 */
public class DownAndOpenActivity2 extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new DownAndOpenFragment();
    }

}
