/*
 * Shows a DatingFindActiveAllListFragment as the activity's only content. It is supplied by the
 * createFragment override of SingleFragmentActivity and takes no arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingFindActiveAllListFragment;

/**
 * Hosts a DatingFindActiveAllListFragment: the dating activities of the 發現 tab.
 */
public class DatingFindActiveAllListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // Nothing from the intent is passed on.
        return new DatingFindActiveAllListFragment();
    }
}
