/*
 * Runs a forgot-password screen in which the user number is checked against a server, an SMS
 * verification code is requested, and a new password is then posted. Focus-loss listeners validate
 * each field as the user leaves it and write the outcome into a matching error TextView looked up
 * in errorViews by the field's id. The user number is uppercased into userNo and verified, and a
 * successful reply fills maskedPhone and the phone field. Every SMSSDK event reaches
 * smsEventHandler, which is registered in onResume and unregistered in onPause and onDestroy, and
 * it hands its UI work to the main thread through handler. A completed code submission ends in
 * resetPassword.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.valnovo.macfamily.ccm.support.ActivityTaskHelper;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.support.LoadingDialog;
import com.valnovo.macfamily.ccm.support.Md5Util;
import com.valnovo.macfamily.util.SessionUtil;
import outlined.helper.common.util.AndroidHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The static helpers take the fragment as an argument and reach its package-private fields
 * directly, so they read whatever state the listeners last stored.
 */
public class PasswordForgetFragment extends CcmFragment {
	boolean pending;
	EditText userNoEdit;
	private boolean userNoValid;
	EditText mobilePhoneEdit;
	EditText validCodeEdit;
	Button smsButton;
	EditText passwordEdit;
	EditText repeatPasswordEdit;
	/**
	 * Keyed by the id of each EditText and filled in onCreateView; validateField and the listeners
	 * call get on it without a null check, so every field they touch must have been registered
	 * there.
	 */
	SparseArray<TextView> errorViews = new SparseArray<TextView>();
	Drawable checkDrawable;
	/**
	 * Comes first from the fragment arguments, then is replaced by the uppercased text each time
	 * the user-number field loses focus; both network calls send this value rather than the
	 * field's live text.
	 */
	String userNo;
	/**
	 * Filled only from the "telephoneS" value of a successful verification reply; requestSmsCode
	 * refuses to run while it is null or blank.
	 */
	String maskedPhone;
	/**
	 * Compared with the 32-length MD5 of the typed code in the code field's focus listener; while
	 * it is null, equals fails and the mismatch message is shown.
	 */
	String validCodeHash;
	private Button submitButton;
	private EventHandler smsEventHandler;
	/**
	 * Created when the fragment is constructed, so it posts to that thread's looper; the SDK
	 * callbacks use it to touch views.
	 */
	private Handler handler = new Handler();

	/**
	 * Checks the stored userNo and maskedPhone rather than the field texts, so a user number that
	 * has not yet come back verified stops the request at the second alert.
	 */
	static void requestSmsCode(PasswordForgetFragment fragment) {
		if (fragment.userNo == null || fragment.userNo.trim().length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					fragment.getActivity());
			AndroidHelper.showAlert(builder, "工号不能为空");
			return;
		}
		if (fragment.maskedPhone == null
				|| fragment.maskedPhone.trim().length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					fragment.getActivity());
			AndroidHelper.showAlert(builder, "手机号不能为空");
			return;
		}

		// Disabled here to block double requests; it is enabled again by the GET-code event in
		// smsEventHandler or when the countdown runs out.
		fragment.smsButton.setEnabled(false);
		ActivityTaskHelper.sendSmsCode(fragment.getActivity(),
				new SendSmsCallback(fragment));
	}

	static void submit(PasswordForgetFragment fragment) {
		// Pattern.matches needs the whole value to match one branch after the 1–20 length check:
		// "A1234567" (letter plus 7 digits) and "1234" pass, while "A123" fails both branches.
		fragment.userNoValid = fragment.validateField(fragment.userNoEdit, 1,
				20, "^([A-Z]\\d{7,})|(\\d{4,})$", "格式不正确(大写字母+数字/数字)",
				"工号");

		if (fragment.userNoValid) {
			fragment.verifyUserNo(new VerifyUserNoCallback(fragment));
		}
	}

	/**
	 * Reads the password field as it stands when called, and sends it in plain text together with
	 * userNo to the second-step URL along with the session token.
	 */
	static void resetPassword(PasswordForgetFragment fragment) {
		String password = fragment.passwordEdit.getText().toString();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userNo", fragment.userNo);
		params.put("password", password);

		// The dialog is passed on to ResetPasswordCallback, so closing it is left to that
		// callback.
		LoadingDialog loadingDialog = LoadingDialog.show(
				fragment.getActivity(), "提交中...");

		HttpJsonAsyncTask.startWithProgress(
				false,
				fragment.getActivity(),
				new HttpJsonAsyncOptions(
						HttpJsonAsyncOptions.RequestType.POST,
						fragment.getString(R.string.forgetpassStepTUrl),
						params,
						null,
						SessionUtil.getToken((Context) fragment.getActivity()),
						new ResetPasswordCallback(fragment, loadingDialog,
								password)));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getActivity().setTitle("忘记密码");

		// getArguments must not be null here, or the lookup of the user-number key throws.
		Bundle arguments = getArguments();
		userNo = arguments
				.getString("com.valnovo.macfamily.ccm.activity.PasswordForgetFragment.user_no");

		// The SDK may call afterEvent off the main thread, so every view change below goes through
		// handler.post.
		smsEventHandler = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					// Any submit event, whatever its result, re-enables the submit button first.
					handler.post(new Runnable() {
						@Override
						public void run() {
							submitButton.setEnabled(true);
						}
					});
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					// Posts are run in order, so this re-enable runs before the countdown posted
					// below, which then disables the button again on a successful send.
					handler.post(new Runnable() {
						@Override
						public void run() {
							smsButton.setEnabled(true);
						}
					});
				}
				// On a successful code submission the password reset starts; on a successful send,
				// the message is shown and a 120-second countdown begins.
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								resetPassword(PasswordForgetFragment.this);
							}
						});
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								showMessage(PasswordForgetFragment.this,
										"验证码发送成功(请在2分钟之内使用)");
								startCountdown(PasswordForgetFragment.this, 120);
							}
						});
					}
				} else {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						// On failure the SDK's data is cast to Throwable for its message; a null
						// data gets a generic text instead.
						final String message = data == null ? "未知(稍候再试)"
								: ((Throwable) data).getMessage();
						handler.post(new Runnable() {
							@Override
							public void run() {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										getActivity());
								builder.setMessage(message).setPositiveButton(
										"确认", null);
								builder.create().show();
								// Also resets the submit button's label after a failed
								// verification.
								submitButton.setText("注    册");
							}
						});
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						final String message = AndroidHelper
								.stringBuilder("验证码短信无法发送，原因：")
								.append(data == null ? "未知(稍后再试)"
										: ((Throwable) data).getMessage())
								.toString();
						handler.post(new Runnable() {
							@Override
							public void run() {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										getActivity());
								builder.setMessage(message).setPositiveButton(
										"确认", null);
								builder.create().show();
								// Restores the SMS button label, and it was already enabled by the
								// earlier post.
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
		View view = inflater.inflate(R.layout.fragment_forget_pass, container,
				false);

		getActivity().getActionBar().setDisplayShowHomeEnabled(false);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

		// Bounds are set once here because setCompoundDrawables draws nothing for a drawable
		// without bounds, and the listeners reuse this same instance.
		checkDrawable = getResources().getDrawable(R.drawable.checkmark);
		checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(),
				checkDrawable.getMinimumHeight());

		userNoEdit = (EditText) view.findViewById(R.id.userNoInput);
		mobilePhoneEdit = (EditText) view.findViewById(R.id.mobilPhoneInput);
		validCodeEdit = (EditText) view.findViewById(R.id.validCodeEdit);
		smsButton = (Button) view.findViewById(R.id.smsBtn);
		passwordEdit = (EditText) view.findViewById(R.id.userPassInput);
		repeatPasswordEdit = (EditText) view.findViewById(R.id.passRepeatInput);
		submitButton = (Button) view.findViewById(R.id.submitBtn);

		TextView userNoValid = (TextView) view.findViewById(R.id.userNoValid);
		TextView telNumValid = (TextView) view.findViewById(R.id.telNumValid);
		final TextView validCodeValid = (TextView) view
				.findViewById(R.id.validCodeValid);
		TextView passValid = (TextView) view.findViewById(R.id.passValid);
		TextView repeatPassValid = (TextView) view
				.findViewById(R.id.repeatPassValid);

		errorViews.put(R.id.userNoInput, userNoValid);
		errorViews.put(R.id.mobilPhoneInput, telNumValid);
		errorViews.put(R.id.validCodeEdit, validCodeValid);
		errorViews.put(R.id.userPassInput, passValid);
		errorViews.put(R.id.passRepeatInput, repeatPassValid);
		// Starts every error label empty, with no checkmark, in red.
		for (int i = 0; i < errorViews.size(); i++) {
			TextView textView = errorViews.valueAt(i);
			textView.setCompoundDrawables(null, null, null, null);
			textView.setText(null);
			textView.setTextColor(getResources().getColor(R.color.red));
		}

		if (userNo != null && !"".equals(userNo)) {
			// Shows a prefilled number trimmed and uppercased with Locale.CHINA, the same casing
			// the focus listener applies.
			userNoEdit.setText(userNo.trim().toUpperCase(Locale.CHINA));
		}

		userNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					EditText editText = (EditText) v;
					// Committing the uppercased text to userNo here is what the later network
					// calls read.
					userNo = AndroidHelper.textOf(editText).toUpperCase(
							Locale.CHINA);
					editText.setText(userNo);
					// Clears the phone shown for any earlier number, so a stale one cannot stay
					// beside a changed user number.
					mobilePhoneEdit.setText(null);

					boolean valid = validateField((EditText) v, 1, 20,
							"^([A-Z]\\d{7,})|(\\d{4,})$", "格式不正确(大写字母+数字/数字)", "工号");

					if (valid) {
						// Only a successful reply with validSuccess true fills maskedPhone and the
						// phone field and moves focus on; any other outcome leaves them cleared.
						ResultCallback cb = new ResultCallback() {
							@Override
							public void onResult(boolean success, String result) {
								if (success) {
									JSONObject resultObject = JSON
											.parseObject(result);
									if (resultObject
											.getBooleanValue("validSuccess")) {
										maskedPhone = resultObject
												.getString("telephoneS");
										mobilePhoneEdit.setText(String
												.valueOf(resultObject
														.getString("telephone")));
										validCodeEdit.requestFocus();
									}
								}
							}
						};

						verifyUserNo(cb);
					}
				}
			}
		});

		validCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Has no hasFocus check, so it validates both when the code field gains focus and
				// when it loses it; a non-digit entry such as "12a" fails the pattern.
				boolean isValid = validateField((EditText) v, 1, 10, "^\\d+$",
						"格式不正确", "验证码");
				if (isValid) {
					TextView validView = errorViews.get(v.getId());
					validView.setCompoundDrawables(null, null, null, null);
					// The entry is trimmed and hashed before comparison, so surrounding spaces do
					// not matter.
					String vc = Md5Util.md5(((EditText) v).getText().toString()
							.trim(), 32);
					if (vc.equals(validCodeHash)) {
						errorViews.get(v.getId()).setCompoundDrawables(
								checkDrawable, null, null, null);
						errorViews.get(v.getId()).setText(null);
					} else {
						errorViews.get(v.getId()).setText("验证码不正确");
					}
				}
			}
		});

		passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					boolean valid = validateField((EditText) v, 6, 20,
							"^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]+$", null, "密码");
					if (valid) {
						String mdPass = Md5Util.asString(((EditText) v).getText());
						String mdPassRep = Md5Util
								.asString(repeatPasswordEdit.getText());
						// A mismatch is only reported once the repeat field holds something; with
						// the repeat field empty, a valid password gets the checkmark.
						if (mdPassRep != null && mdPassRep.length() > 0
								&& !mdPass.equals(mdPassRep)) {
							errorViews.get(v.getId()).setCompoundDrawables(null,
									null, null, null);
							errorViews.get(v.getId()).setText("密码与重复密码不一致");
						} else {
							errorViews.get(v.getId()).setCompoundDrawables(
									checkDrawable, null, null, null);
							errorViews.get(v.getId()).setText(null);
						}
					}
				}
			}
		});

		repeatPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					boolean valid = validateField((EditText) v, 6, 20,
							"^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]+$", null,
							"重复密码");

					if (valid) {
						String mdPassRep = Md5Util
								.asString(((EditText) v).getText());
						String mdPass = Md5Util.asString(passwordEdit.getText());
						// Mirrors the password listener: a mismatch is flagged only when the
						// password field is non-empty.
						if (mdPass != null && mdPass.length() > 0
								&& !mdPass.equals(mdPassRep)) {
							errorViews.get(v.getId()).setCompoundDrawables(null,
									null, null, null);
							errorViews.get(v.getId()).setText("密码与重复密码不一致");
						} else {
							errorViews.get(v.getId()).setCompoundDrawables(
									checkDrawable, null, null, null);
							errorViews.get(v.getId()).setText(null);
						}
					}
				}
			}
		});

		smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Moving focus off the user-number field fires its focus-loss listener first, so
				// userNo holds the current text before requestSmsCode reads it.
				if (userNoEdit.isFocused()) {
					validCodeEdit.requestFocus();
				}
				requestSmsCode(PasswordForgetFragment.this);
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same focus hand-off as the SMS button, so submit sees an up-to-date userNo.
				if (userNoEdit.isFocused()) {
					repeatPasswordEdit.requestFocus();
				}
				submit(PasswordForgetFragment.this);
			}
		});

		// For a prefilled number, focus goes to the code field 400 ms later rather than at once.
		if (userNo != null && !"".equals(userNo)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					validCodeEdit.setFocusable(true);
					validCodeEdit.setFocusableInTouchMode(true);
					validCodeEdit.requestFocus();
				}
			}, 400);
		}

		return view;
	}

	@Override
	public void onPause() {
		// Removes every handler registered with the SDK, not just this fragment's one.
		SMSSDK.unregisterAllEventHandler();
		super.onPause();
	}

	@Override
	public void onResume() {
		// The SDK is initialised again on each resume before the handler is registered, matching
		// the unregister in onPause.
		SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(smsEventHandler);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow closes the whole hosting activity rather than popping the fragment.
			getActivity().finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	static void showMessage(PasswordForgetFragment fragment, String message) {
		new AlertDialog.Builder(fragment.getActivity()).setMessage(message)
				.setPositiveButton("确认", null).create().show();
	}

	/**
	 * Each outcome also updates the field's error label: error text with no checkmark on failure,
	 * an empty text with the checkmark on success. The checks run in order: empty, too short, too
	 * long, then pattern.
	 */
	final boolean validateField(EditText valueView, int minLength,
			int maxLength, String pattern, String patternErrorText,
			String fieldName) {
		String value = Md5Util.asString(valueView.getText()).trim();
		int size = value.length();
		int fieldId = valueView.getId();
		String errorString;
		// With minLength 0 an empty value skips this message and still passes the length check
		// below.
		if (minLength > 0 && size == 0) {
			errorString = AndroidHelper.concat(fieldName, ":不能为空");
			errorViews.get(fieldId).setText(errorString);
			errorViews.get(fieldId).setCompoundDrawables(null, null, null, null);
			return false;
		}
		if (size < minLength) {
			errorString = fieldName + ":长度不能小于" + minLength + "位";
			errorViews.get(fieldId).setText(errorString);
			errorViews.get(fieldId).setCompoundDrawables(null, null, null, null);
			return false;
		}
		if (size > maxLength) {
			errorString = fieldName + ":长度不能大于" + maxLength + "位";
			errorViews.get(fieldId).setText(errorString);
			errorViews.get(fieldId).setCompoundDrawables(null, null, null, null);
			return false;
		}

		// A null or blank pattern counts as a match once the length checks pass.
		if (pattern != null && pattern.trim().length() != 0) {
			boolean match = Pattern.matches(pattern, value);
			if (match) {
				errorViews.get(fieldId).setText(null);
				errorViews.get(fieldId).setCompoundDrawables(checkDrawable,
						null, null, null);
			} else {
				errorString = AndroidHelper.concat(fieldName, ":",
						patternErrorText);
				errorViews.get(fieldId).setCompoundDrawables(null, null, null,
						null);
				errorViews.get(fieldId).setText(errorString);
			}
			return match;
		} else {
			errorViews.get(fieldId).setText(null);
			errorViews.get(fieldId).setCompoundDrawables(checkDrawable, null,
					null, null);
			return true;
		}
	}

	// Shows the remaining seconds on the SMS button and ticks once per second;
	// a negative value ends the countdown and re-enables the button.
	static void startCountdown(PasswordForgetFragment fragment, int seconds) {
		// Zero is still shown as a tick; only a negative count restores the label and enables the
		// button.
		if (seconds >= 0) {
			// Disabled only if enabled, because the GET-code event has just re-enabled it before
			// the countdown starts.
			if (fragment.smsButton.isEnabled()) {
				fragment.smsButton.setEnabled(false);
			}
			fragment.smsButton.setText(seconds + "\u79d2");
			// Each tick schedules a CountdownTask one second later on a new Handler bound to the
			// calling thread.
			new Handler().postDelayed(new CountdownTask(fragment, seconds),
					1000L);
		} else {
			fragment.smsButton.setText("获取验证码");
			fragment.smsButton.setEnabled(true);
		}
	}

	private void verifyUserNo(final ResultCallback cb) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userNo", userNo);

		// Shows an in-progress message until the reply arrives.
		errorViews.get(userNoEdit.getId()).setCompoundDrawables(null, null,
				null, null);
		errorViews.get(userNoEdit.getId()).setText("工号验证中...");
		boolean cancel = false;

		// The first argument is always false here.
		HttpJsonClient
				.request(cancel,
						getActivity(),
						new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST,
								getString(R.string.forgetpassStepFUrl),
								params, null, SessionUtil.getToken((Context) getActivity()),
								new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
									@Override
									public void callback(boolean isSuccess,
											String result,
											HttpJsonAsyncOptions options) {
										if (isSuccess) {
											JSONObject resultObject = JSON
													.parseObject(result);
											// A reply with validSuccess false shows the server's
											// errorMessage; a failed request shows a fixed
											// server-error text.
											if (resultObject
													.getBooleanValue("validSuccess")) {
												errorViews.get(
														userNoEdit.getId())
														.setCompoundDrawables(
																checkDrawable,
																null, null,
																null);
												errorViews.get(
														userNoEdit.getId())
														.setText(null);
											} else {
												errorViews.get(
														userNoEdit.getId())
														.setText(
																resultObject
																		.getString("errorMessage"));
											}
										} else {
											errorViews.get(userNoEdit.getId())
													.setText("工号验证失败,服务器内部错误");
										}

										// The raw result is forwarded whatever the outcome, so the
										// callback must check success and parse the JSON itself; a
										// null callback is allowed.
										if (cb != null) {
											cb.onResult(isSuccess, result);
										}
									}
								}));
	}

	/**
	 * Gives callers of verifyUserNo the success flag and the unparsed response body.
	 */
	interface ResultCallback {

		void onResult(boolean success, String result);

	}
}
