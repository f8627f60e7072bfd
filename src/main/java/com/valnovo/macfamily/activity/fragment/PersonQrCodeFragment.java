/*
 * Shows the current user's number, name, portrait and a QR code. onCreate parses the user JSON
 * from the arguments. onCreateView fills the text views, loads the portrait with Glide from the
 * base URL plus portraitPath, and requests the vCard info with CardInfoCallback. qrHandler draws
 * any text sent to it as a QR bitmap about 350 dp wide in qrImage.
 */
package com.valnovo.macfamily.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.util.DisplayUtil;
import com.valnovo.macfamily.util.QrCodeUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import common.helpers.outlined.code.OutlineHelper;

public class PersonQrCodeFragment extends NavigableFragment {
	private ImageView qrImage;
	private JSONObject userInfo;

	// Turns the text in msg.obj into a QR code image
	Handler qrHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Concatenating with "" turns a null obj into the text "null", so only an actual empty
			// string reaches the empty branch.
			String qrString = msg.obj + "";
			if (!qrString.equals("")) {
				try {
					// The 350 dp size is converted to pixels for this screen, and any exception
					// while building the code becomes a toast shown through MainActivity.instance.
					Bitmap image = QrCodeUtil.createQrCode(qrString, DisplayUtil.dip2px(
							getActivity(), 350.0F));
					qrImage.setImageBitmap(image);
				} catch (Exception e) {
					Toast.makeText(MainActivity.instance, "生成二维码异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "Text can not be empty", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("个人信息-二维码");
		setHasOptionsMenu(true);
		
		String jsonString = getArguments().getString("com.valnovo.macfamily.activity.UserInfoFragment.userinfo");
		// userInfo stays null if the argument is missing, but onCreateView reads it without a
		// check, so the argument is required.
		if(jsonString != null)
			userInfo = JSON.parseObject(jsonString);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.dailog_qr_code, container, false);
		TextView userNoTxt = (TextView) view.findViewById(R.id.userNoTxt);
		TextView empNameTxt = (TextView) view.findViewById(R.id.empNameTxt);
		userNoTxt.setText(userInfo.getString("empNo"));
		empNameTxt.setText(userInfo.getString("empName"));
		
		qrImage = (ImageView) view.findViewById(R.id.iv_qr_image);
		ImageView imghead = (ImageView) view.findViewById(R.id.imghead);
		String imgUrl = userInfo.getString("portraitPath");
		// The image address is the base load URL with portraitPath appended; the person_photo
		// error image and the stat_notify_sync placeholder options are passed to OutlineHelper
		// with this request and the target view.
		RequestBuilder<Drawable> centerCrop = Glide.with(getActivity())
				.load(Uri.parse(Urls.baseLoad.getValue()+imgUrl));
		OutlineHelper.loadWithError(R.drawable.person_photo, OutlineHelper.withPlaceholder(android.R.drawable.stat_notify_sync, new RequestOptions())
				, centerCrop, imghead);

		// POSTs with null parameters and a null body, sending only the token.
		HttpJsonTask.launch(getActivity(),new HttpJsonAsyncOptions(RequestType.POST, Urls.queryUserVcardInfo.getValue(), null, null,
				AppUtil2.getToken(getActivity()), new CardInfoCallback(this)));
		
		return view;
	}
	
}
