/*
 * Shows a DatingMemberFragment and passes it this activity's intent extras, unchanged, as its
 * arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingMemberFragment;

/**
 * Hosts a DatingMemberFragment; the intent extras (DatingMemberFragment.Member_EmpNo) become its arguments.
 */
public class DatingMemberActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        DatingMemberFragment fragment = new DatingMemberFragment();
        // With no extras in the intent, getExtras returns null and the fragment is left without
        // arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
