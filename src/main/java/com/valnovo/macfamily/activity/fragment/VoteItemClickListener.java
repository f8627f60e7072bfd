/*
 * Opens VoteDetailActivity for the tapped vote in VoteListFragment, passing the item as JSON plus
 * whether the user has voted.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.activity.VoteDetailActivity;
import com.valnovo.macfamily.bean.PaperHead;

class VoteItemClickListener implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    final VoteListFragment fragment;

    VoteItemClickListener(VoteListFragment votelistfragment) {
        fragment = votelistfragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(fragment.getActivity(), VoteDetailActivity.class);

        // position indexes the adapter's current data directly, so it has to match the list as
        // displayed.
        PaperHead paperHead = fragment.adapter.getData().get(position);
        intent.putExtra("com.valnovo.fujinfamily.activity.PaperDetailFragment.detail", JSON.toJSONString(paperHead));
        intent.putExtra("com.valnovo.fujinfamily.activity.PaperDetailFragment.isJoined", paperHead.getIsUserVoted());
        // Started from the fragment with request code 2012 so the result comes back to this
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 2012);
    }
}
