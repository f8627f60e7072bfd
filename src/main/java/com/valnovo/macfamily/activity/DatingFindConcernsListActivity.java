/*
 * Shows one member list chosen by an intent extra. The extra is read once, in createFragment, and
 * handed to DatingFindConcernsListFragment.newInstance.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingFindConcernsListFragment;

/**
 * Hosts a DatingFindConcernsListFragment, one member list of the 發現 tab; the extra FindPosition
 * picks the list (0 looked at me, 1 like me, 2 I like, 3 like each other).
 */
public class DatingFindConcernsListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // A missing FindPosition extra falls back to 0, so the screen opens on the first list.
        return DatingFindConcernsListFragment.newInstance(getIntent().getIntExtra("FindPosition", 0));
    }
}
