/*
 * Shows a DatingMsgFollowerDatailFragment and passes it this activity's intent extras, unchanged,
 * as its arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingMsgFollowerDatailFragment;

/**
 * Hosts a DatingMsgFollowerDatailFragment; the intent extras (member, message type, follower) become its arguments.
 */
public class DatingMsgFollowerDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        DatingMsgFollowerDatailFragment fragment = new DatingMsgFollowerDatailFragment();
        // With no extras, getExtras returns null and the fragment gets no arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
