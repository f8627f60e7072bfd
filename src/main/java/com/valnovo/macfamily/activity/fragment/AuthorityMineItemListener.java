/*
 * Click handler for a row of the private-info requests made to the user: it starts the authority
 * detail activity with the applicant's employee number, message type "1" and the whole
 * DatingAuthority item as extras.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.valnovo.macfamily.activity.DatingMsgAuthorityDetailActivity;
import com.valnovo.macfamily.bean.DatingAuthority;

/**
 * Opens the detail of a private-info request made to the user (type "1").
 */
class AuthorityMineItemListener implements View.OnClickListener {
    final DatingMsgAuthorityMineFragment.AuthorityAdapter adapter;
    final DatingAuthority item;

    AuthorityMineItemListener(DatingMsgAuthorityMineFragment.AuthorityAdapter adapter, DatingAuthority item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), DatingMsgAuthorityDetailActivity.class);
        intent.putExtra("DatingMemberFragment.Member_EmpNo", item.getApplyEmpNo());
        intent.putExtra("DatingMemberFragment.Msg_Type", "1");
        // putExtra only accepts the item as a Serializable or Parcelable, so DatingAuthority must
        // stay one of them for this to compile.
        intent.putExtra("DatingMemberFragment.Authority", item);
        v.getContext().startActivity(intent);
    }
}
