/*
 * Holds its instance in a static field so that outside code can trigger refresh. The list kind is
 * read once from the intent when the fragment is built. The static reference exists from
 * createFragment until onDestroy.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingMsgChatListFragment;

/**
 * Hosts a DatingMsgChatListFragment; the extra heart0_or_stranger1 picks the list (0 the chats
 * with liked members, 1 those with strangers). A chat message that arrives while it is on top
 * reloads the list through refresh().
 */
public class DatingMsgChatListActivity extends SingleFragmentActivity {

    /**
     * Null outside the span from createFragment to onDestroy, so getInstance may return null.
     */
    private static DatingMsgChatListActivity instance = null;

    private DatingMsgChatListFragment fragment;

    public static DatingMsgChatListActivity getInstance() {
        return instance;
    }

    @Override
    protected Fragment createFragment() {
        instance = this;
        // A missing heart0_or_stranger1 extra defaults to 0, the liked-members list. For example,
        // passing 1 opens the strangers list.
        fragment = DatingMsgChatListFragment.newInstance(getIntent().getIntExtra("heart0_or_stranger1", 0));
        return fragment;
    }

    public void refresh() {
        // Ignored until the fragment exists.
        if (fragment != null)
            fragment.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset after destruction so no stale instance is refreshed.
        instance = null;
    }
}
