/*
 * Shows a DatingMsgFollowerFragment as the only content, supplied by createFragment with no
 * arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingMsgFollowerFragment;

/**
 * Hosts a DatingMsgFollowerFragment: the hand-holding requests, received and sent.
 */
public class DatingMsgFollowerActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // Nothing is taken from the intent.
        return new DatingMsgFollowerFragment();
    }
}
