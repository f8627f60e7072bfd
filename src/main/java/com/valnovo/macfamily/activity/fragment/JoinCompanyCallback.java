/*
 * Updates the union membership display in UserInfoFragment after the join request. Success hides
 * the join control, shows the yes text, sets dataChanged and shows a success toast; failure shows
 * the no text and a failure toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class JoinCompanyCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final UserInfoFragment fragment;

    JoinCompanyCallback(UserInfoFragment userInfoFragment) {
        this.fragment = userInfoFragment;
    }

    @Override
    public void callback(boolean success, String callbackJson, HttpJsonAsyncOptions options) {
        if (success) {
            // The join button disappears after joining.
            this.fragment.joinUnionView.setVisibility(View.GONE);
            this.fragment.joinDateText.setText("是");
            this.fragment.dataChanged = true;
            Toast.makeText(this.fragment.getActivity(), "加入公会成功", Toast.LENGTH_SHORT).show();
            return;
        }
        // A failed request leaves dataChanged and the join control as they were.
        this.fragment.joinDateText.setText("否");
        Toast.makeText(this.fragment.getActivity(), "加入公会失败", Toast.LENGTH_SHORT).show();
    }
}
