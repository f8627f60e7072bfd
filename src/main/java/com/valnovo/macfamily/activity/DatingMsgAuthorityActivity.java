/*
 * Shows a DatingMsgAuthorityFragment as the only content, supplied by createFragment with no
 * arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingMsgAuthorityFragment;

/**
 * Hosts a DatingMsgAuthorityFragment: the private-info requests, received and sent.
 */
public class DatingMsgAuthorityActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // No intent data is passed on.
        return new DatingMsgAuthorityFragment();
    }
}
