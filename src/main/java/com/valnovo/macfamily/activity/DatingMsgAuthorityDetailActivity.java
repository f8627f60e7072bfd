/*
 * Shows a DatingMsgAuthorityDatailFragment and passes it this activity's intent extras, unchanged,
 * as its arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingMsgAuthorityDatailFragment;

/**
 * Hosts a DatingMsgAuthorityDatailFragment; the intent extras (member, message type, authority) become its arguments.
 */
public class DatingMsgAuthorityDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        DatingMsgAuthorityDatailFragment fragment = new DatingMsgAuthorityDatailFragment();
        // When there are no extras, getExtras returns null and the fragment has no arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
