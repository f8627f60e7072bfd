/*
 * createFragment builds a fresh AboutUsFragment with no arguments, so nothing from the launching
 * intent reaches it.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.fragment.AboutUsFragment;

/**
 * Hosts AboutUsFragment as its only content.
 */
public class AboutActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new AboutUsFragment();
    }
}
