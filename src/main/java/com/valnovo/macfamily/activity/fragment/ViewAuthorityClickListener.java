/*
 * Opens the authority detail screen for one follower row when its view is clicked. It passes the
 * member number, message type "2" and the DatingAuthority object as extras.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.valnovo.macfamily.activity.DatingMsgAuthorityDetailActivity;
import com.valnovo.macfamily.bean.DatingAuthority;

class ViewAuthorityClickListener implements View.OnClickListener {

    /**
     * The adapter is kept only to reach its fragment for the activity context and startActivity.
     */
    final DatingFollowerFragment2.FollowerAdapter holder;
    final DatingAuthority authority;

    ViewAuthorityClickListener(DatingFollowerFragment2.FollowerAdapter holder, DatingAuthority authority) {
        this.holder = holder;
        this.authority = authority;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.fragment.getActivity(), DatingMsgAuthorityDetailActivity.class);
        intent.putExtra("DatingMemberFragment.Member_EmpNo", authority.getEmpNo());
        intent.putExtra("DatingMemberFragment.Msg_Type", "2");
        // The DatingAuthority object is passed whole as an extra, so it has to be a type that
        // Intent can carry.
        intent.putExtra("DatingMemberFragment.Authority", authority);
        holder.fragment.startActivity(intent);
    }
}
