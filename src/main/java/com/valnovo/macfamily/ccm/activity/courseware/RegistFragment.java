/*
 * Registration screen where the user enters userNo, name, phone, password twice and an SMS code.
 * When userNo loses focus, the number is looked up on the server, which fills name and phone and
 * stores the number to use in mobileNumber. Every field check goes through validateField, which
 * writes into the TextView that validTextViews maps from the field id, so onCreateView must fill
 * that map before any check runs. The SMS button sends a code through SmsCodeSender, and the
 * register button chains checkUserNoExists into RegistCheckCallback. SMSSDK events reach
 * eventHandler only between onResume and onPause; it re-enables buttons, runs the countdown and
 * submits once a code is confirmed.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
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
import com.valnovo.macfamily.ccm.http.ConnectTypeDetector;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.http.LoadingDialog;
import com.valnovo.macfamily.ccm.http.Md5Utils;
import text.JsonHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 用户注册：校验输入项、验证短信验证码并提交注册信息
 */
public class RegistFragment extends CcmFragment {

	private View rootView;

	/**
	 * Check mark shown beside a field that passed; onCreateView gives it bounds, since
	 * setCompoundDrawables draws nothing without them.
	 */
	private Drawable checkDrawable;
	
	EditText userNoEdit;
	EditText passwordEdit;
	EditText repeatPasswordEdit;
	EditText empNameEdit;
	EditText mobilePhoneEdit;
	EditText validCodeEdit;
	
	Button smsButton;
	
	/**
	 * Uppercased text taken from userNoEdit on focus loss; checkUserNoExists sends this value, not
	 * the raw edit text, and it is returned to the caller after a successful registration.
	 */
	String userNo = "";
    /**
     * Phone number from the lookup's "telephoneS" field; the SMS and the submit use it, while
     * mobilePhoneEdit shows the "telephone" field.
     */
    String mobileNumber;
    /**
     * Compared in RegistCheckCallback with the Md5Utils digest of the typed code on the FOXLAN
     * path.
     */
    String verifyCode;
	
	/**
	 * Keyed by EditText id; each value is the status TextView under that field.
	 */
	SparseArray<TextView> validTextViews = new SparseArray<TextView>();
	
	private Button registButton;

	private EventHandler eventHandler;

	/**
	 * Created along with the fragment; SMS callbacks post through it so that view changes run on
	 * its looper thread.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("用户注册");
		setHasOptionsMenu(true);

		// Handles SMSSDK results both for sending a code (GET) and for checking one (SUBMIT).
		eventHandler = new EventHandler() {
			@Override
			public void afterEvent(final int event, final int result,
					final Object data) {
				// The button for the finished request is enabled again whether it succeeded or
				// failed, before the result branches below.
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					handler.post(new Runnable() {
		
						@Override
						public void run() {
							registButton.setEnabled(true);
						}
					});
				}else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							smsButton.setEnabled(true);
						}
					});
				}
				if (result == SMSSDK.RESULT_COMPLETE) {
					// 短信验证成功，提交注册信息
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						// A confirmed code builds the same registUserInfo body as the FOXLAN path
						// in RegistCheckCallback.
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								JSONObject registUserOrEmp = new JSONObject();
								JSONObject registUserInfo = new JSONObject();
								registUserOrEmp.put("registUserInfo", registUserInfo);
								registUserInfo.put("userNo", userNoEdit.getText().toString().trim());
								registUserInfo.put("userPassword", passwordEdit.getText().toString());
								registUserInfo.put("empNo", userNoEdit.getText().toString().trim());
								registUserInfo.put("empName", empNameEdit.getText().toString().trim());
								registUserInfo.put("mobilePhone", mobileNumber);
								
								final LoadingDialog progressDialog = LoadingDialog.show(getActivity(),"請稍等，註冊信息提交中...");
								HttpJsonAsyncTask.startWithProgress(false, 
										getActivity(), 
										new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST, 
												getString(R.string.registSubmitUrl), 
												null,
												registUserOrEmp.toJSONString(),
												new RegistResponseCallback(RegistFragment.this,progressDialog)));
							}
						});
						
					} else {
						if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									final Dialog dialog = new AlertDialog.Builder(getActivity())
									.setMessage("验证码发送成功(请在2分钟之内使用)")
									.setPositiveButton("确认", null)
									.create();
									dialog.show();
									// 60 * 2 = 120 seconds, matching the two minutes in the
									// message just shown.
									startCountdown(RegistFragment.this, 60 * 2);
								}
							});
						}
					}
				} else {
					// Used when data is null; otherwise data is cast to Throwable and its message
					// is shown.
					String message = "未知(稍后再试)";
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						message = data != null?((Throwable) data).getMessage():message;
						final String message2 = message;
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								final Dialog dialog = new AlertDialog.Builder(getActivity())
								.setMessage(message2)
								.setPositiveButton("确认", null)
								.create();
								dialog.show();
								// Resets the register button label after a failed code check.
								registButton.setText("注    册");
							}
						});
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						StringBuilder builder = JsonHelper.newBuilder("验证码短信无法发送，原因：");
						message = data != null?((Throwable) data).getMessage():message;
						final String message3 = builder.append(message).toString();
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								final Dialog dialog = new AlertDialog.Builder(getActivity())
								.setMessage(message3)
								.setPositiveButton("确认", null)
								.create();
								dialog.show();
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
		View view = inflater.inflate(R.layout.fragment_regist, container,
				false);
		getActivity().getActionBar().setDisplayShowHomeEnabled(false);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		this.rootView = view;

		// Loaded once per view; its bounds come from its own minimum size.
		Drawable checkDrawable = getResources().getDrawable(R.drawable.checkmark);
		this.checkDrawable = checkDrawable;
		checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(),checkDrawable.getMinimumHeight());
		
		this.userNoEdit = (EditText) view.findViewById(R.id.userNoInput);
		this.validCodeEdit = (EditText) view.findViewById(R.id.validCodeInput);
		this.smsButton = (Button) view.findViewById(R.id.smsBtn);
		this.passwordEdit = (EditText) view.findViewById(R.id.userPassInput);
		this.repeatPasswordEdit = (EditText) view.findViewById(R.id.passRepeatInput);
		this.empNameEdit = (EditText) view.findViewById(R.id.empNameInput);
		this.mobilePhoneEdit = (EditText) view.findViewById(R.id.mobilPhoneInput);
		
		this.registButton = (Button) view.findViewById(R.id.regitButton);
		
		// Clears the fields so a recreated view starts empty; mobilePhoneEdit is filled again from
		// the SIM number at the end.
		userNoEdit.setText(null);
		passwordEdit.setText(null);
		repeatPasswordEdit.setText(null);
		empNameEdit.setText(null);
		mobilePhoneEdit.setText(null);
		TextView userNoValidTextView = (TextView) rootView.findViewById(R.id.userNoValid);
	
		TextView empNameValidTextView = (TextView) rootView.findViewById(R.id.empNameValid);
		
		TextView mobilePhoneValidTextView = (TextView) rootView.findViewById(R.id.mobilPhoneValid);
		
		TextView validCodeValidtextView = (TextView) rootView.findViewById(R.id.validCodeValid);
		
		TextView userPassValidtextView = (TextView) rootView.findViewById(R.id.userPassValid);
		TextView passRepeatValidtextView = (TextView) rootView.findViewById(R.id.repeatPassValid);

		// Every field later passed to validateField needs an entry here; a missing id makes get
		// return null.
		validTextViews.put(R.id.userNoInput, userNoValidTextView);
		validTextViews.put(R.id.empNameInput, empNameValidTextView);
		validTextViews.put(R.id.mobilPhoneInput,mobilePhoneValidTextView);
		validTextViews.put(R.id.userPassInput, userPassValidtextView);
		validTextViews.put(R.id.passRepeatInput, passRepeatValidtextView);
		validTextViews.put(R.id.validCodeInput, validCodeValidtextView);
		
		// Each status line starts blank, with no icon and in the normal colour.
		for(int i = 0; i < validTextViews.size();i++){
			TextView tv = validTextViews.valueAt(i);
			tv.setCompoundDrawables(null, null, null, null);
			tv.setText(null);
			tv.setTextColor(getResources().getColor(R.color.normal_theme));
		}
		
		userNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Uppercased with Locale.CHINESE, e.g. "a1234567" becomes "A1234567", which
					// fits the letter-plus-seven-digits form; the result is written back to the
					// field.
					userNo = JsonHelper.textOf((EditText)v).toUpperCase(Locale.CHINESE);
					((EditText)v).setText(userNo);
					boolean valid = validateField((EditText) v, 1, 20,
							"^([A-Z]\\d{7,})|(\\d{4,})$", "工号格式不正确(字母+数字/数字)","工號");
					if (valid) {
						// A valid lookup fills the name, the shown phone and the submit number;
						// otherwise the fields stay as they are, because checkUserNoExists has
						// already set the status line.
						ResultCallback callback = new ResultCallback() {
							
							@Override
							public void onResult(boolean success, String response) {
								if (success){
									JSONObject j = JSON.parseObject(response);
									if(j.getBooleanValue("validSuccess")){
										empNameEdit.setText(j.getString("userName"));
										mobilePhoneEdit.setText(j.getString("telephone"));
										mobileNumber = j.getString("telephoneS");
									}
								}
							}
						};
						checkUserNoExists(callback);
					}
				}

			}
		});

		passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					EditText passwordEdit = (EditText)v;
					boolean valid = validateField(passwordEdit, 6, 20,
							"^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]+$", null,"密碼");
					
					// The password is compared only after it passes on its own, and only against a
					// non-empty repeat; an empty repeat still earns the check mark.
					if(valid){
						String password = Md5Utils.nullToEmpty(passwordEdit.getText());
						
						String currRepeat = Md5Utils.nullToEmpty(repeatPasswordEdit.getText());
						if(currRepeat != null && currRepeat.length() > 0 && !password.equals(currRepeat)){
							validTextViews.get(v.getId()).setCompoundDrawables(null, null, null, null);
							validTextViews.get(v.getId()).setText("密碼与重複密碼不一致");
						}else{
							validTextViews.get(v.getId()).setCompoundDrawables(checkDrawable, null, null, null);
							validTextViews.get(v.getId()).setText(null);
						}
					}
				}

			}
		});
		
		repeatPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					EditText repeatPasswordEdit = (EditText) v;
					boolean valid = validateField(repeatPasswordEdit, 6, 20,
							"^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]+$", null,"重複密碼");
					
					if(valid){
						String repeatPassword = Md5Utils.nullToEmpty(repeatPasswordEdit.getText());
						
						String password = Md5Utils.nullToEmpty(passwordEdit.getText());
						// Mirrors the password listener: the mismatch message appears here only
						// when the password field is non-empty.
						if(password != null && password.length() > 0 && !password.equals(repeatPassword)){
							validTextViews.get(v.getId()).setCompoundDrawables(null, null, null, null);
							validTextViews.get(v.getId()).setText("密碼与重複密碼不一致");
						}else{

							validTextViews.get(v.getId()).setCompoundDrawables(checkDrawable, null, null, null);
							validTextViews.get(v.getId()).setText(null);
						}
					}
				}

			}
		});
		
		registButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moving focus off userNoEdit fires its focus listener, which refreshes userNo
				// before the check runs.
				if(userNoEdit.isFocused()) empNameEdit.requestFocus();
				// The edit text is validated here, then checkUserNoExists sends userNo, and
				// RegistCheckCallback checks the rest of the form.
				if (validateField(userNoEdit,1,20,"^([A-Z]\\d{7,})|(\\d{4,})$","格式不正確(大寫字母+數字/數字)","工號")) {
					ResultCallback callback = new RegistCheckCallback(RegistFragment.this);
					checkUserNoExists(callback);
				}
			}
		});
		
		smsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same focus move so that userNo is current; mobileNumber is set only by an
				// earlier successful lookup, so without one the phone alert appears.
				if(userNoEdit.isFocused()) validCodeEdit.requestFocus();
				String tempUserNo = userNo;
				if (tempUserNo != null && tempUserNo.trim().length() != 0) {
					if (mobileNumber != null && mobileNumber.trim().length() != 0) {
						// Stays disabled until eventHandler enables it or the countdown ends.
						smsButton.setEnabled(false);
						ConnectTypeDetector.detectConnectType(getActivity(), new SmsCodeSender(RegistFragment.this));
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						JsonHelper.showMessage(builder, "手機號不能為空");
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					JsonHelper.showMessage(builder, "工號不能為空");
				}
			}
		});
		
		TelephonyManager telephoneManager = (TelephonyManager)getActivity().getSystemService(android.content.Context.TELEPHONY_SERVICE);
		String line1Number = telephoneManager.getLine1Number();
		if(line1Number != null && line1Number.trim().length() > 0 ){
			// Drops a leading plus sign and two digits, e.g. "+8612345678901" becomes
			// "12345678901"; a null number leaves the field empty.
			line1Number = line1Number.replaceFirst("^\\+\\d{2}", "");
		}
		mobilePhoneEdit.setText(line1Number);
		return view;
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
			getActivity().finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		// Handlers are removed on pause and registered again in onResume, so SMS results arrive
		// only while the screen is resumed.
		SMSSDK.unregisterAllEventHandler();
		super.onPause();
	}

	@Override
	public void onResume() {
		SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(eventHandler);
		super.onResume();
	}

	/**
	 * Checks run in order: empty (only when minLength > 0), too short, too long, then the regex.
	 * The first failure writes its message, removes the check mark and returns false. The text is
	 * trimmed first. Example: password "abc" gives len 3 < 6, so the message is "密碼:長度不能小於6位". A
	 * null or blank regex passes on length alone.
	 */
	final boolean validateField(EditText fieldEditText, int minLength,int maxLength, String validReg, String validErrorText,String validFieldName) {
		boolean successReg = false;
		String fieldText = Md5Utils.nullToEmpty(fieldEditText.getText()).trim();
		int len = fieldText.length();
		int fieldId = fieldEditText.getId();
		if (minLength > 0 && len == 0) {
			String message = JsonHelper.concatTwo(validFieldName,":不能為空");
			validTextViews.get(fieldId).setText(message);
			validTextViews.get(fieldId).setCompoundDrawables(null, null, null, null);
			return successReg;
		}
		if (len < minLength) {
			String message = validFieldName + ":長度不能小於" + minLength + "位";
			validTextViews.get(fieldId).setText(message);
			validTextViews.get(fieldId).setCompoundDrawables(null, null, null, null);
			return successReg;
		}
		if (len > maxLength) {
			String message = validFieldName + ":長度不能大於" + maxLength + "位";
			validTextViews.get(fieldId).setText(message);
			validTextViews.get(fieldId).setCompoundDrawables(null, null, null, null);
			return successReg;
		}
		
		if(validReg == null || validReg.trim().length() == 0){
			validTextViews.get(fieldId).setText(null);
			validTextViews.get(fieldId).setCompoundDrawables(checkDrawable, null, null, null);
			successReg = true;
		}else{
			// Pattern.matches requires the whole trimmed text to match, not just a part of it.
			successReg = Pattern.matches(validReg, fieldText);
			if (successReg) {
				validTextViews.get(fieldId).setText(null);
				validTextViews.get(fieldId).setCompoundDrawables(checkDrawable, null, null, null);
			} else {
				String message = JsonHelper.concatThree(validFieldName, ":", validErrorText);
				validTextViews.get(fieldId).setCompoundDrawables(null, null, null, null);
				validTextViews.get(fieldId).setText(message);
			}
		}
		return successReg;
	}
	
	/**
	 * Sends a GET to validUserNoExistsUrl with the current userNo and shows a pending message. The
	 * status line is then set from validSuccess and errorMessage, or from a fixed server-error
	 * text. success and the raw body are always passed on to callback when one is given.
	 */
	private void checkUserNoExists(final ResultCallback callback){
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("userNo", userNo);
		
		validTextViews.get(userNoEdit.getId()).setCompoundDrawables(null, null, null, null);
		validTextViews.get(userNoEdit.getId()).setText("工號驗證中...");
		
		HttpJsonAsyncTask.startWithProgress(false, 
				getActivity(), 
				new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, 
						getString(R.string.validUserNoExistsUrl), 
						params, (String)null,new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
					
					@Override
					public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
						if(success){
							JSONObject j = JSON.parseObject(result);
							if(j.getBooleanValue("validSuccess")){
								validTextViews.get(userNoEdit.getId()).setCompoundDrawables(checkDrawable, null, null, null);
								validTextViews.get(userNoEdit.getId()).setText(null);
							}else{
								validTextViews.get(userNoEdit.getId()).setCompoundDrawables(null, null, null, null);
								validTextViews.get(userNoEdit.getId()).setText(j.getString("errorMessage"));
							}
						}else{
							validTextViews.get(userNoEdit.getId()).setCompoundDrawables(null, null, null, null);
							validTextViews.get(userNoEdit.getId()).setText("工號驗證失敗,服務器內部錯誤");
						}
						if(callback != null){
							callback.onResult(success, result);
						}
					}
				}));
		
	}
	
	/**
	 * 异步请求回调接口
	 */
	interface ResultCallback{
		void onResult(boolean success,String responseResult);
	}

	// One tick of the SMS button countdown; below zero the button is enabled again.
	static void startCountdown(RegistFragment fragment, int count) {
		// With count 120 the button reads "120秒" and a CountdownTask for this fragment and count
		// is posted one second later; new Handler() binds to the calling thread's looper, so this
		// must be called on a looper thread, as the posted Runnable above does.
		if (count >= 0) {
			if (fragment.smsButton.isEnabled()) {
				fragment.smsButton.setEnabled(false);
			}
			fragment.smsButton.setText(count + "秒");
			new Handler().postDelayed(new CountdownTask(fragment, count), 1000);
		} else {
			fragment.smsButton.setText("獲取驗證碼");
			fragment.smsButton.setEnabled(true);
		}
	}
}
