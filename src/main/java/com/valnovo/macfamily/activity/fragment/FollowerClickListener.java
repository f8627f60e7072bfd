/*
 * Opens the follower detail screen when a row is tapped, using the owning adapter's fragment as
 * both the context and the starter. The intent carries the applicant's employee number, message
 * type "1" and the follower object itself.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.valnovo.macfamily.activity.DatingMsgFollowerDetailActivity;
import com.valnovo.macfamily.bean.DatingFollower;

class FollowerClickListener implements View.OnClickListener {

    final FollowerListFragment.FollowerAdapter parentAdapter;

    final DatingFollower follower;

    FollowerClickListener(FollowerListFragment.FollowerAdapter parentAdapter, DatingFollower follower) {
        this.parentAdapter = parentAdapter;
        this.follower = follower;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(parentAdapter.fragment.getActivity(), DatingMsgFollowerDetailActivity.class);
        intent.putExtra("DatingMemberFragment.Member_EmpNo", follower.getApplyEmpNo());
        intent.putExtra("DatingMemberFragment.Msg_Type", "1");
        // For this putExtra call to compile, DatingFollower has to be Serializable or Parcelable.
        intent.putExtra("DatingMemberFragment.Follower", follower);
        parentAdapter.fragment.startActivity(intent);
    }
}
