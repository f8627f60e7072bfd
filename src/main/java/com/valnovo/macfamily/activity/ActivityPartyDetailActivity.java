/*
 * Opens a party detail screen. createFragment reads the activitystr extra and hands it to a new
 * ActivityPartyDetailFragment under the same key. The fragment is also kept in detailFragment.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ActivityPartyDetailFragment;

public class ActivityPartyDetailActivity extends SingleFragmentActivity {

    private ActivityPartyDetailFragment detailFragment;

    @Override
    protected Fragment createFragment() {
        // Callers must put the string under this exact key. If it is absent, null is passed
        // through to the fragment's arguments.
        String activityStr = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.ActivityPartyDetailFragment.activitystr");
        ActivityPartyDetailFragment fragment = new ActivityPartyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.valnovo.macfamily.activity.fragment.ActivityPartyDetailFragment.activitystr", activityStr);
        fragment.setArguments(bundle);
        this.detailFragment = fragment;
        return fragment;
    }
}
