/*
 * Hosts CommunityDetailFragment, copying the launching intent's
 * "CommunityDetailFragment.communityStr" extra into the fragment's arguments under the same key,
 * so the fragment reads it from its arguments.
 */
package com.valnovo.macfamily.main.party_union_committee.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.party_union_committee.fragment.CommunityDetailFragment;

public class CommunityDetailActivity extends SingleFragmentActivity {
    private CommunityDetailFragment detailFragment;
    @Override 
    protected Fragment createFragment() {
        // If the caller set no such extra, null is stored in the arguments.
        String communityStr = getIntent().getStringExtra("CommunityDetailFragment.communityStr");
        CommunityDetailFragment fragment = new CommunityDetailFragment();
        Bundle args = new Bundle();
        args.putString("CommunityDetailFragment.communityStr", communityStr);
        fragment.setArguments(args);
        detailFragment = fragment;
        return detailFragment;
    }

}
