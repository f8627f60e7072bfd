/*
 * Shows a DatingMemCardFragment and passes it this activity's intent extras, unchanged, as its
 * arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingMemCardFragment;

/**
 * Hosts a DatingMemCardFragment; the intent extras (the member keyword) become its arguments.
 */
public class DatingMemCardActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        DatingMemCardFragment fragment = new DatingMemCardFragment();
        // With no extras, getExtras returns null and the fragment gets no arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
