/*
 * Shell activity for the sign record search; layout, container and restore handling come from
 * SingleFragmentActivity.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.SignSearchFragment;

/**
 * Search of sign records (SignSearchFragment).
 */
public class SignSearchActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // Created only when no fragment was restored.
        return new SignSearchFragment();
    }
}
