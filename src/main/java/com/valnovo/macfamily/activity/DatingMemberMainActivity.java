/*
 * Keeps the live instance in a static field so that code outside the activity can call refresh.
 * The field is set when the fragment is created and cleared in onDestroy.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingMemberMainFragment;

/**
 * The dating home (code 407): hosts a DatingMemberMainFragment. A chat message that arrives while it
 * is on top refreshes its badges through refresh().
 */
public class DatingMemberMainActivity extends SingleFragmentActivity {

    /**
     * Null before createFragment runs and after onDestroy, so callers of getInstance must check
     * for null.
     */
    private static DatingMemberMainActivity instance = null;

    private DatingMemberMainFragment fragment;

    public static DatingMemberMainActivity getInstance() {
        return instance;
    }

    @Override
    protected Fragment createFragment() {
        // Set here, not in onCreate, so the static reference appears together with the fragment it
        // refreshes.
        instance = this;
        fragment = new DatingMemberMainFragment();
        return fragment;
    }

    public void refresh() {
        // Does nothing before the fragment exists.
        if (fragment != null)
            fragment.checkMemberState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so getInstance stops returning a finished activity.
        instance = null;
    }
}
