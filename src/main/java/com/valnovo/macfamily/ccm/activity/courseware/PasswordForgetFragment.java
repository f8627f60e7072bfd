/*
 * Runs a forgot-password form. When the user-number field loses focus, the number is normalized
 * and checked against the server, and a good reply fills in the phone number. The SMS button asks
 * SMSSDK for a code, and SMSSDK results reach eventHandler, which does all its UI work through
 * uiHandler. A confirmed code leads to resetPassword, which posts the new password. userNo,
 * maskedPhone and expectedCode are shared by the listeners and callbacks. The SDK handler is
 * registered in onResume and removed in onPause and onDestroy, so callbacks only arrive between
 * those calls.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions.RequestType;
import com.valnovo.macfamily.ccm.http.ConnectTypeDetector;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.http.LoadingDialog;
import com.valnovo.macfamily.ccm.http.Md5Utils;
import com.valnovo.macfamily.util.AppUtil2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class PasswordForgetFragment extends CcmFragment {

	EditText userNoEdit;
	EditText mobileEdit;
	EditText validCodeEdit;
	EditText passwordEdit;
	EditText repeatPasswordEdit;
	Drawable checkIcon;
	/**
	 * Keyed by each input's view id and holding the hint TextView beside it. validateInput and the
	 * listeners look hints up with getId(), so any field they check must be put here in
	 * onCreateView first, or get() returns null.
	 */
	SparseArray<TextView> validHintViews = new SparseArray<TextView>();
	private EventHandler eventHandler;

	/**
	 * Trimmed, upper-cased user number, set from the fragment arguments and again on every blur of
	 * userNoEdit. verifyUserNo and resetPassword send this field rather than the live text.
	 */
	String userNo;
	/**
	 * Set only by a successful lookup in the blur callback. The SMS button refuses to send while
	 * it is null or blank.
	 */
	String maskedPhone;
	private boolean userNoValid;
	private Button submitButton;
	/**
	 * Created with the fragment, so it posts to the thread that built it; afterEvent routes every
	 * view change through it.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * The digest the 32-character MD5 of the typed code must equal before the code field shows its
	 * check icon.
	 */
	String expectedCode;
	Button smsButton;
	boolean ready;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getActivity().setTitle("忘记密码");

		// getString returns null when the key is absent, and the null and empty checks further
		// down allow for that.
		userNo = getArguments()
				.getString("com.valnovo.macfamily.ccm.activity.PasswordForgetFragment.user_no");

		eventHandler = new EventHandler() {

			// Re-enables the button tied to the event first, whatever the result, then branches on
			// success or failure.
			public void afterEvent(int event, int result, Object data) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					uiHandler.post(new Runnable() {
						public void run() {
							submitButton.setEnabled(true);
						}
					});
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					uiHandler.post(new Runnable() {
						public void run() {
							smsButton.setEnabled(true);
						}
					});
				}

				if (result == SMSSDK.RESULT_COMPLETE) {
					// A confirmed code moves straight on to the password reset.
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) { // 提交验证码成功
						uiHandler.post(new Runnable() {
							public void run() {
								// 调用提交修改密码
								resetPassword(PasswordForgetFragment.this);
							}
						});
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						uiHandler.post(new Runnable() {
							public void run() {
								AlertDialog.Builder adb = new AlertDialog.Builder(
										getActivity());
								adb.setMessage("验证码发送成功(请在2分钟之内使用)");
								adb.setPositiveButton("确认", null);
								adb.create().show();

								// 倒计时后才能再次获取验证码
								countDown(120);
							}
						});
					}
				} else {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						// A non-null data is cast to Throwable for its message; a null data gives
						// the fallback text.
						final String message = data == null ? "未知(稍候再试)"
								: ((Throwable) data).getMessage();
						uiHandler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(
										getActivity())
										.setMessage(message)
										.setPositiveButton("确认", null)
										.create().show();
								submitButton.setText("注    册");
							}
						});
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {

						final String message = "验证码短信无法发送，原因："
								+ (data == null ? "未知(稍后再试)"
										: ((Throwable) data).getMessage());
						uiHandler.post(new Runnable() {
							public void run() {
								new AlertDialog.Builder(
										getActivity())
										.setMessage(message)
										.setPositiveButton("确认", null)
										.create().show();
								smsButton.setText("获取验证码");
							}
						});
					}
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_forget_pass,
				container, false);
		getActivity().getActionBar().setDisplayShowHomeEnabled(false);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

		// setCompoundDrawables draws a drawable only within its bounds, so the icon is sized once
		// here at its minimum width and height.
		checkIcon = getResources().getDrawable(R.drawable.checkmark);
		checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(),
				checkIcon.getMinimumHeight());

		userNoEdit = (EditText) rootView.findViewById(R.id.userNoInput);
		mobileEdit = (EditText) rootView.findViewById(R.id.mobilPhoneInput);
		validCodeEdit = (EditText) rootView.findViewById(R.id.validCodeEdit);
		smsButton = (Button) rootView.findViewById(R.id.smsBtn);
		passwordEdit = (EditText) rootView.findViewById(R.id.userPassInput);
		repeatPasswordEdit = (EditText) rootView
				.findViewById(R.id.passRepeatInput);
		submitButton = (Button) rootView.findViewById(R.id.submitBtn);

		TextView userNoValidView = (TextView) rootView
				.findViewById(R.id.userNoValid);
		TextView telNumValidView = (TextView) rootView
				.findViewById(R.id.telNumValid);
		TextView validCodeValidView = (TextView) rootView
				.findViewById(R.id.validCodeValid);
		TextView passValidView = (TextView) rootView
				.findViewById(R.id.passValid);
		TextView repeatPassValidView = (TextView) rootView
				.findViewById(R.id.repeatPassValid);

		validHintViews.put(R.id.userNoInput, userNoValidView);
		validHintViews.put(R.id.mobilPhoneInput, telNumValidView);
		validHintViews.put(R.id.validCodeEdit, validCodeValidView);
		validHintViews.put(R.id.userPassInput, passValidView);
		validHintViews.put(R.id.passRepeatInput, repeatPassValidView);
		// Starts every hint blank, with no icon and red text, so only validation results show up
		// later.
		for (int i = 0; i < validHintViews.size(); i++) {
			TextView textView = validHintViews.valueAt(i);
			textView.setCompoundDrawables(null, null, null, null);
			textView.setText(null);
			textView.setTextColor(getResources().getColor(R.color.red));
		}

		// A preset number gets the same normalization as on blur, so " a1234567" becomes
		// "A1234567" and can match the upper-case-letter branch of the regex.
		if (userNo != null && !"".equals(userNo))
			userNoEdit.setText(userNo.trim().toUpperCase(Locale.CHINA));
		userNoEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!hasFocus) {
					EditText edit = (EditText) v;
					userNo = edit.getText().toString().trim().toUpperCase(Locale.CHINA);
					edit.setText(userNo);
					// Clears the phone from any earlier lookup before the new number is verified.
					mobileEdit.setText(null);
					// Pattern.matches needs the whole string to match one branch: "A1234567" and
					// "1234" pass, while "A123" and "123" fail.
					if (validateInput(edit, 1, 20, "^([A-Z]\\d{7,})|(\\d{4,})$",
							"格式不正确(大写字母+数字/数字)", "工号")) {
						// Runs after verifyUserNo has updated the hint. On validSuccess it stores
						// the masked phone, shows the full telephone and moves focus to the code
						// field.
						ResultCallback resultCallback = new ResultCallback() {

							@Override
							public void onResult(boolean success, String result) {
								if (success) {
									JSONObject jsonResult = JSON.parseObject(result);
									if (jsonResult.getBooleanValue("validSuccess")) {
										maskedPhone = jsonResult.getString("telephoneS");
										mobileEdit.setText(String.valueOf(jsonResult.getString("telephone")));
										validCodeEdit.requestFocus();
									}
								}

							}
						};
						verifyUserNo(resultCallback);
					}
				}
			}
		});

		validCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Unlike the other listeners, this one runs on both focus gain and focus loss.
				if (validateInput((EditText) v, 1, 10, "^\\d+$", "格式不正确",
						"验证码")) {
					validHintViews.get(v.getId()).setCompoundDrawables(null,
							null, null, null);

					// Hashes the trimmed code and compares it with expectedCode. A null
					// expectedCode never matches, so the hint shows the error text.
					String actualCode = Md5Utils
							.md5(((EditText) v).getText().toString().trim(), 32);
					if (actualCode.equals(expectedCode)) {
						validHintViews.get(v.getId()).setCompoundDrawables(
								checkIcon, null, null, null);
						validHintViews.get(v.getId()).setText(null);
					} else {
						validHintViews.get(v.getId()).setText("验证码不正确");
					}

				}
			}
		});

		passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					EditText edit = (EditText) v;
					if (validateInput(edit, 6, 20, "^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]+$", null, "密码")) {
						String mPass = Md5Utils.nullToEmpty(edit.getText());
						String rPass = Md5Utils.nullToEmpty(repeatPasswordEdit.getText());
						// A blank repeat field still gets the check icon here; only this field's
						// hint changes. For example, "abc123" against "abc124" shows the mismatch
						// text.
						if ((rPass == null || rPass.length() <= 0)
								|| mPass.equals(rPass)) {
							validHintViews.get(v.getId()).setCompoundDrawables(checkIcon, null, null, null);
							validHintViews.get(v.getId()).setText(null);
						} else {
							validHintViews.get(v.getId()).setCompoundDrawables(null, null, null, null);
							validHintViews.get(v.getId()).setText("密码与重复密码不一致");
						}
					}
				}
			}
		});

		repeatPasswordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					EditText edit = (EditText) v;
					if (validateInput(edit, 6, 20, "^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]+$", null, "重复密码")) {
						String rPass = Md5Utils.nullToEmpty(edit.getText());
						String mPass = Md5Utils.nullToEmpty(passwordEdit.getText());
						// Mirrors the password listener: an empty password passes, and a
						// difference marks only this field's hint.
						if ((mPass == null || mPass.length() <= 0)
								|| mPass.equals(rPass)) {
							validHintViews.get(v.getId()).setCompoundDrawables(checkIcon, null, null, null);
							validHintViews.get(v.getId()).setText(null);
						} else {
							validHintViews.get(v.getId()).setCompoundDrawables(null, null, null, null);
							validHintViews.get(v.getId()).setText("密码与重复密码不一致");
						}
					}
				}
			}
		});

		smsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taking focus away from userNoEdit fires its blur handler, which normalizes
				// userNo and starts a lookup before the checks below.
				if (userNoEdit.isFocused()) validCodeEdit.requestFocus();
				if (userNo == null || userNo.trim().length() == 0) {
					AlertDialog.Builder adb = new AlertDialog.Builder(
							getActivity());
					adb.setMessage("工号不能为空");
					adb.create().show();
				} else if (maskedPhone == null || maskedPhone.trim().length() == 0) {
					AlertDialog.Builder adb = new AlertDialog.Builder(
							getActivity());
					adb.setMessage("手机号不能为空");
					adb.create().show();
				} else {
					// Stays disabled until afterEvent re-enables it for the get-code event. The
					// request goes through ConnectTypeDetector with a VerifyCodeConnectListener
					// holding this fragment.
					smsButton.setEnabled(false);
					ConnectTypeDetector.detectConnectType(getActivity(),
							new VerifyCodeConnectListener(
									PasswordForgetFragment.this));
				}
			}
		});

		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same focus move as the SMS button, then the user number is validated again and
				// re-verified with a ValidateCallback that receives this fragment.
				if (userNoEdit.isFocused()) repeatPasswordEdit.requestFocus();
				userNoValid = validateInput(userNoEdit, 1, 20, "^([A-Z]\\d{7,})|(\\d{4,})$",
						"格式不正确(大写字母+数字/数字)", "工号");
				if (userNoValid) {
					ResultCallback resultCallback = new ValidateCallback(PasswordForgetFragment.this);
					verifyUserNo(resultCallback);
				}
			}
		});

		// Only when a number was passed in is focus moved to the code field, after a 400 ms delay.
		if (userNo != null && !"".equals(userNo))
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					validCodeEdit.setFocusable(true);
					validCodeEdit.setFocusableInTouchMode(true);
					validCodeEdit.requestFocus();				
				}
			}, 400);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Removes every registered SMSSDK handler, not just this fragment's.
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes the whole activity and returns true; any other item goes to super.
		if (item.getItemId() == android.R.id.home) {
			getActivity().finish();
		} else
			return super.onOptionsItemSelected(item);

		return true;
	}

	@Override
	public void onPause() {
		SMSSDK.unregisterAllEventHandler();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Runs on every resume, paired with the unregister in onPause.
		SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(eventHandler); // 注册短信回调
		super.onResume();
	}

	/**
	 * Checks the trimmed text in this order: empty, shorter than minlength, longer than maxlength,
	 * then pattern. Each failure clears the icon, sets "elementName:" plus a reason and returns
	 * false. Success clears the text and sets the check icon. With minlength 6, "abc" gets the
	 * too-short message naming 6.
	 */
	final boolean validateInput(EditText editText, int minlength,
			int maxlength, String pattern, String patternMessage,
			String elementName) {
		
		String val = Md5Utils.nullToEmpty(editText.getText())
				.trim();
		int valLen = val.length();

		int viewId = editText.getId();
		// With minlength 0, an empty value passes the length checks and goes on to the pattern
		// test.
		if (minlength > 0 && valLen == 0) {
			String message = elementName + ":不能为空";
			validHintViews.get(viewId).setText(message);
			validHintViews.get(viewId).setCompoundDrawables(null, null, null,
					null);
			return false;
		} else if (valLen < minlength) {
			String message = elementName + ":长度不能小于" + minlength + "位";
			validHintViews.get(viewId).setText(message);
			validHintViews.get(viewId).setCompoundDrawables(null, null, null,
					null);
			return false;
		} else if (valLen > maxlength) {
			String message = elementName + ":长度不能大于" + maxlength + "位";
			validHintViews.get(viewId).setText(message);
			validHintViews.get(viewId).setCompoundDrawables(null, null, null,
					null);
			return false;
		} else {
			// A null or blank pattern counts as a pass once the length checks are met.
			if (pattern == null || pattern.trim().length() == 0) {
				validHintViews.get(viewId).setText(null);
				validHintViews.get(viewId).setCompoundDrawables(checkIcon, null, null, null);
			} else {
				boolean b = Pattern.matches(pattern, val);
				if (b) {
					validHintViews.get(viewId).setText(null);
					validHintViews.get(viewId).setCompoundDrawables(checkIcon, null, null, null);
				} else {
					String message = elementName + ":" + patternMessage;
					validHintViews.get(viewId).setCompoundDrawables(null, null,
							null, null);
					validHintViews.get(viewId).setText(message);
				}
				// Returns the pattern result; only the no-pattern path reaches the final true.
				return b;
			}
		}
		return true;
	}

	/**
	 * Posts the stored userNo, not the current field text, with the app token to
	 * forgetpassStepFUrl. It shows a pending hint, sets the hint from the reply, then hands the
	 * raw body to the caller.
	 */
	private void verifyUserNo(final ResultCallback resultCallback) {
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		jsonObject.put("userNo", userNo);
		validHintViews.get(userNoEdit.getId()).setCompoundDrawables(null,
				null, null, null);
		validHintViews.get(userNoEdit.getId()).setText("工号验证中...");
		
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(
				RequestType.POST, getString(R.string.forgetpassStepFUrl),
				jsonObject, null, AppUtil2.getToken(getActivity()),
				new HttpJsonOptionsCallback() {
					@Override
					public void callback(boolean success, String result,
							HttpJsonAsyncOptions options) {

						if (success) {
							JSONObject jsonResult = JSON.parseObject(result);
							if (jsonResult.getBooleanValue("validSuccess")) {
								validHintViews.get(userNoEdit.getId())
										.setCompoundDrawables(checkIcon, null,
												null, null);
								validHintViews.get(userNoEdit.getId())
										.setText(null);
							} else {
								// On a server refusal the reply's errorMessage becomes the hint,
								// and the stale icon was already cleared above.
								validHintViews
										.get(userNoEdit.getId())
										.setText(
												jsonResult
														.getString("errorMessage"));
							}
						} else {
							validHintViews.get(userNoEdit.getId()).setText(
									"工号验证失败,服务器内部错误");
						}

						// Forwards the result even when the request fails, so the caller sees
						// success false with whatever result holds.
						if (resultCallback != null)
							resultCallback.onResult(success, result);
					}
				});
		HttpJsonAsyncTask.startWithProgress(false, getActivity(), options);
	}
	
	// One tick of the SMS button countdown (PositionRunnable runs the next one).
	void countDown(int seconds) {
		// Any value from zero up shows "seconds秒" and schedules one more tick a second later; a
		// negative value ends the countdown by restoring the label and re-enabling the button.
		if (seconds >= 0) {
			// Keeps the button disabled during the countdown even though afterEvent's re-enable
			// ran first.
			if (smsButton.isEnabled())
				smsButton.setEnabled(false);
			smsButton.setText(seconds + "秒");
			new Handler().postDelayed(new PositionRunnable(this, seconds), 1000);
		} else {
			smsButton.setText("获取验证码");
			smsButton.setEnabled(true);
		}
	}

	// Sends the new password once the code is verified (SMS and company-network paths).
	static void resetPassword(PasswordForgetFragment fragment) {
		// Reads the password untrimmed, while validateInput trimmed it only for checking. The
		// password and the stored userNo are posted to forgetpassStepTUrl.
		String password = fragment.passwordEdit.getText().toString();
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		jsonObject.put("userNo", fragment.userNo);
		jsonObject.put("password", password);
		// ResetPasswordCallback receives the loading dialog and the password along with the
		// fragment.
		LoadingDialog loadingDialog = LoadingDialog.show(fragment.getActivity(), "提交中...");
		HttpJsonAsyncTask.startWithProgress(false, fragment.getActivity(),
				new HttpJsonAsyncOptions(RequestType.POST, fragment.getString(R.string.forgetpassStepTUrl),
						jsonObject, null, AppUtil2.getToken(fragment.getActivity()),
						new ResetPasswordCallback(fragment, loadingDialog, password)));
	}

	/**
	 * Receives the request's success flag and the raw response body; the implementations shown
	 * parse that body as JSON only when success is true.
	 */
	static interface ResultCallback {

		void onResult(boolean success, String result);
	}
}
