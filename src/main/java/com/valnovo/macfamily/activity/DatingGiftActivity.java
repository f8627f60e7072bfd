/*
 * Shows a DatingGiftFragment and passes it this activity's intent extras, unchanged, as its
 * arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingGiftFragment;

/**
 * Hosts a DatingGiftFragment; the intent extras (DatingGiftFragment.state) become its arguments.
 */
public class DatingGiftActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        DatingGiftFragment fragment = new DatingGiftFragment();
        // If the intent carries no extras, getExtras returns null and the fragment gets no
        // arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
