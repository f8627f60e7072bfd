/*
 * Sends the request as query parameters with no JSON body. The application is identified by the
 * follower's id, and the request also carries the applicant's employee number and name, the
 * current department number and the token.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnovo.macfamily.bean.DatingFollower;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.util.HashMap;

/**
 * Accepts a follower's match application by posting state "Y". The result is handled by
 * AcceptApplyCallback, which is given the status view to update.
 */
class MatchApplyClickListener implements View.OnClickListener {
    final FollowerListFragment.FollowerAdapter owner;
    final DatingFollower follower;
    final TextView statusView;

    MatchApplyClickListener(FollowerListFragment.FollowerAdapter owner, DatingFollower follower, TextView statusView) {
        this.owner = owner;
        this.follower = follower;
        this.statusView = statusView;
    }

    @Override
    public void onClick(View v) {
        // The fragment, not the adapter, supplies the activity used for the token, the department
        // number and the task's context.
        FollowerListFragment fragment = owner.fragment;
        String url = Urls.updateMatchApplyState.getValue();
        String token = AppUtil2.getToken(fragment.getActivity());
        HashMap<String, Object> param = new HashMap<>();
        // applyId comes from getDatingFollowerId, while empNo and empName describe the applicant
        // rather than the signed-in user.
        param.put("applyId", follower.getDatingFollowerId());
        param.put("deptNo", AppUtil2.getDeptNo((Context) fragment.getActivity()));
        param.put("state", "Y");
        param.put("empNo", follower.getApplyEmpNo());
        param.put("empName", follower.getEmpName());
        // A new AcceptApplyCallback is made on each click, so the reply updates the status view of
        // the row that was tapped.
        HttpJsonTask.launch(fragment.getActivity(),
                new HttpJsonAsyncOptions(true, "正在修改", true, RequestType.POST, url, param, null, token,
                        new AcceptApplyCallback(fragment, follower, statusView)));
    }
}
