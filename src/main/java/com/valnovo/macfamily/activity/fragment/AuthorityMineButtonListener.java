/*
 * Click handler for the accept button on one row of the private-info requests made to the user. It
 * posts the request id, the department number, state "Y" and the applicant's employee data to the
 * updateSecretApplyState URL through HttpJsonTask. The reply only touches the clicked TextView and
 * shows a toast, and the DatingAuthority item keeps its own status as it was.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.DatingAuthority;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.util.HashMap;

/**
 * Accepts a private-info request by posting state "Y"; on success the button becomes a disabled
 * "已接受".
 */
class AuthorityMineButtonListener implements View.OnClickListener {
    final DatingMsgAuthorityMineFragment.AuthorityAdapter adapter;
    final DatingAuthority authority;
    final TextView stateView;

    AuthorityMineButtonListener(DatingMsgAuthorityMineFragment.AuthorityAdapter adapter, DatingAuthority authority, TextView stateView) {
        this.adapter = adapter;
        this.authority = authority;
        this.stateView = stateView;
    }

    @Override
    public void onClick(View v) {
        // Taken from the clicked view and kept final so the anonymous callback below can still
        // show toasts and load drawables after the request returns.
        final Context context = v.getContext();
        String url = Urls.updateSecretApplyState.getValue();
        HashMap<String, Object> params = new HashMap<>();
        params.put("applyId", authority.getDatingAuthorityId());
        params.put("deptNo", AppUtil2.getDeptNo(context));
        params.put("state", "Y");
        params.put("empNo", authority.getApplyEmpNo());
        params.put("empName", authority.getEmpName());
        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(true, "正在修改", true, RequestType.POST, url, params, null,
                AppUtil2.getToken(context), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    Toast.makeText(context, "您已同意" + authority.getApplyEmpName() + "的私密信息查看請求！", Toast.LENGTH_SHORT).show();
                    // Only this TextView changes; the item's status field is not set to "Y" here.
                    stateView.setText("已接受");
                    stateView.setEnabled(false);
                    stateView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                } else {
                    // On failure the button keeps its text and stays enabled, so the user can tap
                    // it again.
                    Toast.makeText(context, "狀態修改失敗！", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }
}
