/*
 * Callback of the request that accepts a private-info view request in DatingFollowerFragment; it
 * holds the request record and the row's state view to change.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.DatingAuthority;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * After a private-info request is accepted, tells the user and turns the button into a disabled
 * "已接受". A failure shows a toast and leaves the button as it was.
 */
class ApplyStateUpdateCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingFollowerFragment fragment;
    final DatingAuthority authority;
    final TextView stateView;

    ApplyStateUpdateCallback(DatingFollowerFragment fragment, DatingAuthority authority, TextView stateView) {
        this.fragment = fragment;
        this.authority = authority;
        this.stateView = stateView;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            // The toast names the applicant through getApplyEmpName.
            Toast.makeText(fragment.getActivity(), "您已同意" + authority.getApplyEmpName() + "的私密信息查看請求！",
                    Toast.LENGTH_SHORT).show();
            stateView.setText("已接受");
            // Disabling stops the same request being accepted twice from this row.
            stateView.setEnabled(false);
            // fragment.getResources() needs the fragment attached when the reply arrives.
            stateView.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
        } else {
            Toast.makeText(fragment.getActivity(), "狀態修改失敗！", Toast.LENGTH_SHORT).show();
        }
    }
}
