/*
 * Opens DatingMsgAuthorityDetailActivity for one DatingAuthority when its view is clicked. It
 * passes the applicant's employee number, message type "1" and the authority object itself as
 * extras. The activity is started through the owning adapter's fragment. Putting the object in an
 * extra needs DatingAuthority to be Serializable or Parcelable.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.valnovo.macfamily.activity.DatingMsgAuthorityDetailActivity;
import com.valnovo.macfamily.bean.DatingAuthority;

class DatingAuthorityClickListener implements View.OnClickListener {
    final DatingFollowerFragment.FollowerAdapter owner;
    final DatingAuthority authority;

    DatingAuthorityClickListener(DatingFollowerFragment.FollowerAdapter owner, DatingAuthority authority) {
        this.owner = owner;
        this.authority = authority;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.fragment.getActivity(), DatingMsgAuthorityDetailActivity.class);
        intent.putExtra("DatingMemberFragment.Member_EmpNo", authority.getApplyEmpNo());
        intent.putExtra("DatingMemberFragment.Msg_Type", "1");
        intent.putExtra("DatingMemberFragment.Authority", authority);
        owner.fragment.startActivity(intent);
    }
}
