/*
 * Hosts ComplainPartyDetailFragment and forwards two intent extras, the "ComplainPartystr" JSON
 * string and the complain type, into its arguments under the same keys they arrived with.
 */
package com.valnovo.macfamily.main.party_union_committee.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.party_union_committee.fragment.ComplainPartyDetailFragment;

public class ComplainPartyDetailActivity extends SingleFragmentActivity {
    private ComplainPartyDetailFragment detailFragment;
    @Override
    protected Fragment createFragment() {
        String jsonStr = getIntent().getStringExtra("ComplainPartystr");
        String complainType = getIntent().getStringExtra("com.valnovo.macfamily.activity.ComplainPartyDetailActivity.complain_type");
        ComplainPartyDetailFragment fragment = new ComplainPartyDetailFragment();
        // Any extra the caller did not set is stored as null in the arguments.
        Bundle args = new Bundle();
        args.putString("ComplainPartystr", jsonStr);
        args.putString("com.valnovo.macfamily.activity.ComplainPartyDetailActivity.complain_type", complainType);
        fragment.setArguments(args);
        detailFragment = fragment;
        return detailFragment;
    }

}
