/*
 * Hosts CommunityJoinFragment and forwards the intent's "CommunityJoinFragment.communityStr" extra
 * into the fragment's arguments under the same key; the value is null if the caller did not set
 * it.
 */
package com.valnovo.macfamily.main.party_union_committee.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.CommunityJoinFragment;

public class CommunityJoinActivity extends SingleFragmentActivity {
    private CommunityJoinFragment joinFragment;

    @Override
    protected Fragment createFragment() {
        String communityStr = getIntent().getStringExtra("CommunityJoinFragment.communityStr");
        CommunityJoinFragment fragment = new CommunityJoinFragment();

        Bundle args = new Bundle();
        args.putString("CommunityJoinFragment.communityStr", communityStr);
        fragment.setArguments(args);
        
        // The field keeps the same fragment instance that is returned to the base activity.
        joinFragment = fragment;
        return fragment;
    }

}
