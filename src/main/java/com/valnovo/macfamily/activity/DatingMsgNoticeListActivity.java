/*
 * Shows a DatingMsgNoticeListFragments as the only content, built by createFragment without
 * arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingMsgNoticeListFragments;

/**
 * Hosts a DatingMsgNoticeListFragments: the dating system notices.
 */
public class DatingMsgNoticeListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // No arguments are passed.
        return new DatingMsgNoticeListFragments();
    }
}
