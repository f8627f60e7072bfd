/*
 * Shows a GroupMemberFragment as the only content, created with no arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.GroupMemberFragment;

/**
 * Hosts GroupMemberFragment, which reads the group number and name from this activity's intent.
 */
public class GroupMemeberActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // No bundle is set here.
        return new GroupMemberFragment();
    }
}
