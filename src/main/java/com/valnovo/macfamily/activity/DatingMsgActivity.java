/*
 * Publishes the running instance statically so that outside code can call refresh. The instance is
 * registered in createFragment and dropped in onDestroy.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingMsgFragment;

/**
 * My dating messages: hosts a DatingMsgFragment. A chat message that arrives while it is on top
 * reloads the unread counts through refresh().
 */
public class DatingMsgActivity extends SingleFragmentActivity {

    /**
     * Non-null only between createFragment and onDestroy; callers of getInstance must handle null.
     */
    private static DatingMsgActivity instance = null;

    private DatingMsgFragment fragment;

    public static DatingMsgActivity getInstance() {
        return instance;
    }

    @Override
    protected Fragment createFragment() {
        // Registered together with the fragment so that refresh always has a target once the
        // reference is visible.
        instance = this;
        fragment = new DatingMsgFragment();
        return fragment;
    }

    public void refresh() {
        // Skipped while no fragment has been created yet.
        if (fragment != null)
            fragment.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped on destroy so later lookups see null.
        instance = null;
    }
}
