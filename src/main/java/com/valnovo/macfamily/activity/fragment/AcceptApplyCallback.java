/*
 * Handles the server reply to accepting a follower's hand-holding request. On success it shows a
 * toast naming the applicant and turns the given status view into a disabled "已接受" label with the
 * theme's unenabled background. On failure it only shows a failure toast. The owner fragment
 * supplies the activity and the resources.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.DatingFollower;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import text.JsonHelper;

class AcceptApplyCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final FollowerListFragment owner;
	final DatingFollower follower;
	final TextView statusView;

	AcceptApplyCallback(FollowerListFragment owner, DatingFollower follower,
						TextView statusView) {
		this.owner = owner;
		this.follower = follower;
		this.statusView = statusView;
	}

	@Override
	public void callback(boolean success, String result,
						 HttpJsonAsyncOptions options) {
		if (success) {
			Toast.makeText(owner.getActivity(),
					JsonHelper.builder("您已同意").append(follower.getApplyEmpName()).append("的牽手請求！").toString(),
					Toast.LENGTH_SHORT).show();
			statusView.setText("已接受");
			statusView.setEnabled(false);
			statusView.setBackgroundDrawable(owner.getResources().getDrawable(
                    R.drawable.shape_button_theme_unenabled));
		} else
			Toast.makeText(owner.getActivity(), "狀態修改失敗！", Toast.LENGTH_SHORT)
                    .show();
	}
}
