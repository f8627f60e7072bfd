/*
 * Registers a gesture password that the user draws twice. Each drawing arrives in
 * onGestureCodeInput and is copied to AppUtil2.lastValue. Drawings with fewer than four characters
 * are rejected. The first valid drawing is encoded and kept in firstGesture, which carries state
 * between calls. The second drawing is encoded and compared with it. On a match the encoded
 * password is posted to the server with a GesturePasswordCallback. On a mismatch firstGesture is
 * cleared, so the user must start again from the first drawing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordDrawLine;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordView;
import com.valnovo.macfamily.util.PasswordEncoder;

/**
 * 新增手势密码
 *
 */
public class GestureFragment extends Fragment{
	TextView messageView;
	GesturePointPasswordView gestureView;
	private String firstGesture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("新增手势密码");
        getArguments().getString(
                "com.valnovo.fujinfamily.activity.fragment.GesturePasswordRegisterFragment.emp_no");
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gesture_add, container, false);
		messageView = (TextView) view.findViewById(R.id.valid_password);
		ViewGroup gestureContainer = (ViewGroup) view.findViewById(R.id.gesture_view);
		// Only onGestureCodeInput does any work here; checkedSuccess and checkedFail are empty.
		gestureView = new GesturePointPasswordView(getActivity(), false, "-1", R.drawable.gesture_password, new GesturePointPasswordDrawLine.GesturePointPasswordCallback() {
			@Override
			public void checkedSuccess(String matrixPasswordStr) {
			}
			@Override
			public void onGestureCodeInput(String inputCode) {
				AppUtil2.lastValue = inputCode;
				// Length is counted after trimming, and null is rejected. "123" fails and "1234"
				// passes.
				if (inputCode  == null || inputCode.trim().length() <= 3) {// 最少链接4个点
					messageView.setText(Html.fromHtml("<font color=\"red\">" + "最少链接4个点，请重新输入" + "</font>"));
					Animation cshakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
					messageView.startAnimation(cshakeAnimation); // 开始动画
					// The drawn line is cleared after 1000 ms so the user can see the rejected
					// pattern first.
					gestureView.clearDrawLine(1000L);
				} else {
					
					String encoderPassword = PasswordEncoder.encode(inputCode, 32);
					// A null or blank firstGesture means this drawing is the first of the pair.
					if (firstGesture == null || firstGesture.trim().length() == 0) {
						messageView.setText(Html.fromHtml(
								"<font " + " color=\"blue\">" +getString(R.string.input_repeat_gesture_pass) + "</font>"));
						// Only the encoded form is kept for comparison with the second drawing.
						firstGesture = encoderPassword;
						gestureView.clearDrawLine(1000L);
					} else {
						if (encoderPassword.trim().equals(firstGesture)) {
							
							// The save request goes out only when the encoded strings are equal
							// both after trimming and exactly.
							if (encoderPassword.equals(firstGesture)) {
								
								String token = AppUtil2.getToken(getActivity());
								String url = Urls.saveCczjUserHandSecret.getValue();
								com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
								param.put("password", encoderPassword);
								// The URL-parameter slot is null and the password travels in the
								// JSON body. The callback also receives the encoded password.
								HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(true, "保存中。。。", true,
								RequestType.POST, url, null, param, token, new GesturePasswordCallback(GestureFragment.this, encoderPassword));
								HttpJsonTask.launch(getActivity(), asyncOptions);

							}
							
						} else {
							messageView
									.setText(Html.fromHtml("<font color=\"red\">" + "两次输入不一致，请重新输入" + "</font>"));
							// Resetting here makes the next drawing count as a new first entry
							// rather than a retry of the second.
							firstGesture = null;
							Animation cshakeAnimation = AnimationUtils.loadAnimation(getActivity(),
									R.anim.shake);
							messageView.startAnimation(cshakeAnimation); // 开始动画
							gestureView.clearDrawLine(1000L);
							
						}
					}
				}
			}
			
			@Override
			public void checkedFail(String message) {
			}
		});
		gestureView.setParentContainer(gestureContainer);
		
		
		return view;
	}
}
