/*
 * Row click handler for the list of requests made to the user. It starts the follower detail
 * activity with the applicant's employee number, message type "1" and the whole DatingFollower
 * item.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.valnovo.macfamily.activity.DatingMsgFollowerDetailActivity;
import com.valnovo.macfamily.bean.DatingFollower;

/**
 * Opens the detail of a hand-holding request made to the user (type "1").
 */
class MineItemClickListener implements View.OnClickListener {
    final DatingMsgFollowerMineFragment.MineFollowerAdapter adapter;
    final DatingFollower item;

    MineItemClickListener(DatingMsgFollowerMineFragment.MineFollowerAdapter adapter, DatingFollower item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), DatingMsgFollowerDetailActivity.class);
        // The received-requests list sends getApplyEmpNo here, while the sent-requests listener
        // passes getEmpNo with type "2".
        intent.putExtra("DatingMemberFragment.Member_EmpNo", item.getApplyEmpNo());
        intent.putExtra("DatingMemberFragment.Msg_Type", "1");
        intent.putExtra("DatingMemberFragment.Follower", item);
        v.getContext().startActivity(intent);
    }
}
