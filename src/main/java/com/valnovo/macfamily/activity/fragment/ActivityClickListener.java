/*
 * Item click handler of HotSignUpFragment's list that opens the party screen for the tapped
 * activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.activity.ActivityPartyActivity;

/**
 * Opens the tapped activity in the party screen; request code 216 reloads the list on return.
 */
class ActivityClickListener implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    final HotSignUpFragment fragment;

    ActivityClickListener(HotSignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(fragment.getActivity(), ActivityPartyActivity.class);
        // The tapped item is serialized to JSON as the only extra, under its full key.
        intent.putExtra("com.valnovo.macfamily.activity.fragment.ActivityPartyFragment.activitystr",
                JSON.toJSONString(fragment.adapter.getData().get(position)));
        // Started from the fragment rather than its activity, so the result with request code 216
        // returns to the fragment's onActivityResult.
        fragment.startActivityForResult(intent, 216);
    }
}
