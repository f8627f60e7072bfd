/*
 * Handles the user-info HTTP response for UserInfoFragment. On success it parses the JSON and
 * fills the fragment's text views, found through the owner's viewFinder, from the userBean object.
 * It then reveals innerContainer and loads the portrait with Glide. A failed request or a missing
 * userBean leaves the screen unchanged.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

class UserInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final UserInfoFragment owner;

	UserInfoCallback(UserInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void callback(boolean result, String response, HttpJsonAsyncOptions options) {
		if (result) {
			JSONObject json = JSON.parseObject(response);
			JSONObject userInfoBean = json.getJSONObject("userBean");
			if (userInfoBean != null) {
				TextView userNoText = (TextView) this.owner.viewFinder.findView(R.id.userNoTxt);
				TextView empNameText = (TextView) this.owner.viewFinder.findView(R.id.empNameTxt);
				TextView userSexText = (TextView) this.owner.viewFinder.findView(R.id.userSexTxt);
				TextView userTelText = (TextView) this.owner.viewFinder.findView(R.id.userTelTxt);
				TextView userEmailText = (TextView) this.owner.viewFinder.findView(R.id.userEmailTxt);

				userNoText.setText(userInfoBean.getString("userNo"));
				empNameText.setText(userInfoBean.getString("empName"));
				// empSex "0" shows 女; any other value, including null, shows 男.
				userSexText.setText("0".equals(userInfoBean.getString("empSex")) ? "女" : "男");
				userTelText.setText(userInfoBean.getString("mobilePhone"));
				userInfoBean.getString("isInternalUser");
				String headImage = userInfoBean.getString("portraitPath");
				View innerContainer = this.owner.rootView.findViewById(R.id.innerContainer);
				userEmailText.setText(userInfoBean.getString("mailAddress"));
				// The inner container is revealed only once data has arrived.
				innerContainer.setVisibility(View.VISIBLE);
				TextView empDeptText = (TextView) this.owner.viewFinder.findView(R.id.userDeptTxt);
				TextView empAreaText = (TextView) this.owner.viewFinder.findView(R.id.userAreaTxt);
				empDeptText.setText(userInfoBean.getString("deptNo"));
				empAreaText.setText(userInfoBean.getString("idFactory"));

				// The portrait loads only for a non-blank path, from headImgBaseUrl plus the path;
				// its error placeholder depends on userSex, which is a different field from the
				// empSex used above.
				if (headImage != null && headImage.trim().length() > 0) {
					String userSex = userInfoBean.getString("userSex");
					com.bumptech.glide.RequestBuilder<Drawable> req =
							com.bumptech.glide.Glide.with(this.owner.getActivity())
									.load(this.owner.getString(R.string.headImgBaseUrl) + headImage);
					req.apply(new com.bumptech.glide.request.RequestOptions()
							.error("0".equals(userSex) ? R.drawable.user_female_large : R.drawable.user_male_large));
					req.into(this.owner.headImage);
				}
			}
		}

	}
}
