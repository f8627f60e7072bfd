/*
 * Hosts a single ComplainFragment, created new whenever the base activity calls createFragment.
 */
package com.valnovo.macfamily.main.party_union_committee.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.party_union_committee.fragment.ComplainFragment;

public class ComplainActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {

        return new ComplainFragment();
    }

}
