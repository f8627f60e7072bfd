/*
 * Builds the detail intent from the fragment's package-visible complainType and adapter. The type
 * goes under a long extra key, and the tapped row, serialized with fastjson, goes under
 * ComplainPartystr. The fragment itself starts the screen, so the result returns to the fragment's
 * onActivityResult.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyDetailActivity;

/**
 * Opens the tapped personal complaint in the detail screen; request code 86 reloads the list on
 * return.
 */
class ComplaintItemClickListener implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    final ComplainPartyFragment fragment;

    ComplaintItemClickListener(ComplainPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(fragment.getActivity(), ComplainPartyDetailActivity.class);
        intent.putExtra("com.valnovo.macfamily.activity.ComplainPartyDetailActivity.complain_type", fragment.complainType);
        intent.putExtra("ComplainPartystr", JSON.toJSONString(fragment.adapter.getData().get(position)));
        fragment.startActivityForResult(intent, 86);
    }
}
