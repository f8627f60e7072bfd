/*
 * Approves a pending application when its view is clicked. It gathers the application's id, the
 * applicant's number and name and the current user's department, and posts them with state "Y" to
 * the apply-state update endpoint under the user's token. The reply goes to
 * ApplyStateUpdateCallback together with the fragment, the application and the state label, so the
 * outcome can be shown on that row.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnovo.macfamily.bean.DatingAuthority;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.util.HashMap;

class ApproveClickListener implements View.OnClickListener {
    final DatingFollowerFragment.FollowerAdapter followerAdapter;
    final DatingAuthority authority;
    final TextView stateView;

    ApproveClickListener(DatingFollowerFragment.FollowerAdapter followerAdapter, DatingAuthority authority, TextView stateView) {
        this.followerAdapter = followerAdapter;
        this.authority = authority;
        this.stateView = stateView;
    }

    @Override
    public void onClick(View v) {
        // The fragment is taken from the adapter at click time, and its activity supplies both the
        // token and the department for this request.
        DatingFollowerFragment fragment = followerAdapter.getFragment();
        String url = Urls.updateSecretApplyState.getValue();
        String token = AppUtil2.getToken(fragment.getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("applyId", authority.getDatingAuthorityId());
        params.put("deptNo", AppUtil2.getDeptNo((Context) fragment.getActivity()));
        params.put("state", "Y");
        params.put("empNo", authority.getApplyEmpNo());
        params.put("empName", authority.getEmpName());
        HttpJsonTask.launch(fragment.getActivity(),
                new HttpJsonAsyncOptions(true, "正在修改", true, RequestType.POST, url, params, null, token,
                        new ApplyStateUpdateCallback(fragment, authority, stateView)));
    }
}
