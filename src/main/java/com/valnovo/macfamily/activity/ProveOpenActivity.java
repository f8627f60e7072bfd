/*
 * Hosts the social security certificate screen by returning a new ProveOpenFragment for the
 * single-fragment base class to show.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ProveOpenFragment;

/**
 * 社保开证明
 */
public class ProveOpenActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new ProveOpenFragment();
    }
}
