/*
 * Row click handler for the list of requests the user sent. It starts the follower detail activity
 * with the follower's empNo, message type "2" and the whole DatingFollower item.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.valnovo.macfamily.activity.DatingMsgFollowerDetailActivity;
import com.valnovo.macfamily.bean.DatingFollower;

/**
 * Opens the detail of a hand-holding request the user sent (type "2").
 */
class OtherItemClickListener implements View.OnClickListener {
    final DatingMsgFollowerOtherFragment.OtherFollowerAdapter adapter;
    final DatingFollower item;

    OtherItemClickListener(DatingMsgFollowerOtherFragment.OtherFollowerAdapter adapter, DatingFollower item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), DatingMsgFollowerDetailActivity.class);
        // The sent list passes getEmpNo here, whereas the received-requests listener sends
        // getApplyEmpNo with type "1".
        intent.putExtra("DatingMemberFragment.Member_EmpNo", item.getEmpNo());
        intent.putExtra("DatingMemberFragment.Msg_Type", "2");
        intent.putExtra("DatingMemberFragment.Follower", item);
        v.getContext().startActivity(intent);
    }
}
