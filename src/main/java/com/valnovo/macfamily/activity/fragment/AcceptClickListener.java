/*
 * Click handler for the accept button of a follower row in DatingMsgFollowerMineFragment. onClick
 * posts the apply state update through HttpJsonTask, and its anonymous callback changes the row's
 * status view, captured at construction, when the reply arrives.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.DatingFollower;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.util.HashMap;

/**
 * Accepts a hand-holding request by posting state "Y"; on success the button becomes a disabled
 * "已接受".
 */
class AcceptClickListener implements View.OnClickListener {
    final DatingMsgFollowerMineFragment.MineFollowerAdapter adapter;
    final DatingFollower follower;
    final TextView statusView;

    AcceptClickListener(DatingMsgFollowerMineFragment.MineFollowerAdapter adapter, DatingFollower follower, TextView statusView) {
        this.adapter = adapter;
        this.follower = follower;
        this.statusView = statusView;
    }

    @Override
    public void onClick(View v) {
        // The context is taken from the clicked view and kept final for the callback, which runs
        // later.
        final Context context = v.getContext();
        String url = Urls.updateMatchApplyState.getValue();
        // The row's follower supplies the apply id and the applicant's employee number and name;
        // the department number is the current user's, read through AppUtil2.
        HashMap<String, Object> params = new HashMap<>();
        params.put("applyId", follower.getDatingFollowerId());
        params.put("deptNo", AppUtil2.getDeptNo(context));
        params.put("state", "Y");
        params.put("empNo", follower.getApplyEmpNo());
        params.put("empName", follower.getEmpName());
        // The options carry "正在修改" as the progress text, the POST method, the url, these params
        // and the user's token.
        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(true, "正在修改", true, RequestType.POST, url, params, null,
                AppUtil2.getToken(context), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    // The toast names the applicant through getApplyEmpName.
                    Toast.makeText(context, "您已同意" + follower.getApplyEmpName() + "的牽手請求！", Toast.LENGTH_SHORT).show();
                    statusView.setText("已接受");
                    // Disabling the view stops a second accept of the same request from this row.
                    statusView.setEnabled(false);
                    statusView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                } else {
                    // On failure the button keeps its text and stays enabled, so the user can try
                    // again.
                    Toast.makeText(context, "狀態修改失敗！", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }
}
