/*
 * Opens the complaint detail screen for a tapped row of ComplainFragment's list and passes that
 * row's ComplaintRec as JSON.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyDetailActivity;
import com.valnovo.macfamily.main.party_union_committee.bean.ComplaintRec;

class ComplaintClickListener
        implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    final ComplainFragment fragment;

    ComplaintClickListener(ComplainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's own data, so the record matches the row that was
        // drawn.
        ComplaintRec rec = fragment.adapter.getData().get(position);
        String complaintStr = JSON.toJSONString(rec);
        Intent intent = new Intent(fragment.getActivity(), ComplainPartyDetailActivity.class);
        
        // The detail screen gets two extras, type "C" and the ComplainPartystr JSON. It is started
        // for request 88, and its result returns to the fragment's onActivityResult.
        intent.putExtra("com.valnovo.macfamily.activity.ComplainPartyDetailActivity.complain_type", "C");
        
        intent.putExtra("ComplainPartystr", complaintStr);
        fragment.startActivityForResult(intent, 88);
    }
}
