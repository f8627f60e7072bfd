/*
 * Shows a DatingMsgLikeFragment as the only content, built by createFragment without arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingMsgLikeFragment;

/**
 * Hosts a DatingMsgLikeFragment: the members who like each other.
 */
public class DatingMsgLikeActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // The intent is not read.
        return new DatingMsgLikeFragment();
    }
}
