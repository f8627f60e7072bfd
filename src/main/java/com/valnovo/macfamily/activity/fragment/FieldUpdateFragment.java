/*
 * Verifies a phone number by SMS code before an employee's mobile number is changed. onCreate
 * reads the number and the employee JSON from the arguments. onCreateView compares that number
 * with the employee's stored mobile to set phoneChangeMode. The send button asks the server for a
 * code and saves the reply for that number in SmsCodeStore. The next button checks the typed code
 * against the saved value and its age, then runs the Saripaar validator, and onValidationSucceeded
 * either opens the new-number screen (mode 1) or submits the change (mode 2); an SMS receiver
 * registered in onStart fills in the code automatically.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.util.PasswordEncoder;
import com.valnovo.macfamily.util.SmsCodeStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.PersonTelephoneInfosDetailToActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.ConnectType;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonChangeField;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.ConnectTypeListener;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SMSBroadcastReceiver;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import common.helpers.outlined.code.OutlineHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

// 更换手机号码
public class FieldUpdateFragment extends NavigableFragment implements Validator.ValidationListener {
	/**
	 * Parsed from employeeStr in onCreate; its mobile phone decides the mode and becomes the
	 * previous value in a change application.
	 */
	private Employee employee;
	private String employeeStr;//点个人信息传过来的参数
	private String empNo;
	private String currentPhone;//没点“更换手机机号”前的旧手机号
	private String phoneNum;
	/**
	 * Sent by submitApply as personalInfoApplyHId.
	 */
	Long applyId;
	private TextView phoneTypeText;
	/**
	 * Saripaar requires this field, which holds the SMS code despite its name, to be non-empty
	 * after trimming; failures are passed to onValidationFailed.
	 */
	@NotEmpty(message = "请输入短信验证码", trim = true, sequence = 1)
	private EditText phoneInput;
	Button sendButton;
	Button nextButton;

	String userType;
	private List<PersonChangeField> changeFields;
	/**
	 * Set to BURST mode in onCreate, so every failing rule is reported in one pass, not only the
	 * first.
	 */
	private Validator validator;
	// 标注当前手机号码是原手机还是新手机
	private String phoneChangeMode = "0";

	// 接收短信广播和短信正则提取
	private SMSBroadcastReceiver smsReceiver;

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; request code 1 comes from
		// PersonTelephoneInfosDetailToActivity started in mode 1, and success closes the host
		// activity with RESULT_OK after a 50 ms delay.
		if (resultCode != Activity.RESULT_OK)
			return;
        if (requestCode == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }, 50);
        }
        super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("更换手机号");
		setHasOptionsMenu(false);

		changeFields = new ArrayList<>();
		// The key strings must match the ones the caller used; phoneNum must be present because
		// onCreateView calls equals on it.
		phoneNum = getArguments().getString("com.valnovo.macfamily.activity.fragment.PersonInfosTwoDetailFragment.phoneNum");
		employeeStr = getArguments().getString("com.valnovo.macfamily.activity.fragment.PersonInfosTwoDetailFragment.employeeStr");
		employee = JSON.parseObject(employeeStr, Employee.class);
		empNo = employee.getEmpNo();
		// In mode 2, only user types "A" and "C" also file a change application.
		userType = AppUtil2.loadLoginUser(this.getActivity()).getUserType();
		currentPhone = employee.getMobilePhone();

		validator = new Validator(this);
		validator.setValidationMode(Validator.Mode.BURST);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jiaoyanphone, container, false);

		phoneTypeText = (TextView) view.findViewById(R.id.phone_type);
		phoneInput = (EditText) view.findViewById(R.id.userPhoneInput);
		sendButton = (Button) view.findViewById(R.id.sendButton);
		nextButton = (Button) view.findViewById(R.id.nextButton);

		// 设置当前手机号码类型
		if (phoneNum.equals(currentPhone)) {
			phoneChangeMode = "1";
			OutlineHelper.appendAndSetText(OutlineHelper.newBuilder("原手机号"), phoneNum, phoneTypeText);
		} else {
			phoneChangeMode = "2";
			OutlineHelper.appendAndSetText(OutlineHelper.newBuilder("现手机号"), phoneNum, phoneTypeText);
		}

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil2.queryConnectType(getActivity(), new ConnectTypeListener() {
					@Override
					public void onConnectType(final ConnectType connectType) {
						// The sign is the date as yyyyMMdd, then the fixed sign string, then the
						// phone number, encoded by PasswordEncoder with length 32, so it differs
						// per day and per number.
						String time = new SimpleDateFormat("yyyyMMdd").format(new Date());
						String sign = "SMS_SIGN_SALT_PLACEHOLDER";
						String tempCode = time + sign + phoneNum;
						String mdCode = PasswordEncoder.encode(tempCode, 32);
						HashMap<String, Object> param = new HashMap<>();
						param.put("userNo", empNo);
						param.put("telphone", phoneNum);
						param.put("sign", mdCode);
						param.put("smsSourceType", "C");
						String token = AppUtil2.getToken(getActivity());
						HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, RequestType.GET, Urls.sendSmsCode.getValue(),
								param, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
									@Override
									public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
										if (success) {
											JSONObject jsonObject = JSON.parseObject(result);
											// The countdown starts at 100 seconds; because i
											// starts at 100, the i >= 0 branch is the one taken
											// here.
											int i = 100;

											// The reply's smsCode is stored under phoneNum
											// together with its save time, which the next button
											// reads back.
											SmsCodeStore.saveCode(getActivity(), phoneNum, jsonObject.getString("smsCode"));
											new CustomDialog.Builder(getActivity())
													.setTitle("提示")
													.setMessage("验证码将发送至您的手机，请尽快使用。")
													.setNegativeButton("确定", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
														}
													}).create().show();
											if (i >= 0) {
												if (sendButton.isEnabled()) {
													sendButton.setEnabled(false);
												}
												sendButton.setText(i + "秒");
												// One second later PositionDecrementTask takes over
												// the countdown with the current value.
												new Handler().postDelayed(new PositionDecrementTask(FieldUpdateFragment.this, i),
														1000);
											} else {
												sendButton.setText("获取验证码");
												sendButton.setEnabled(true);
											}
										} else {
											// On a failed request the button is restored so the
											// user can ask again.
											sendButton.setEnabled(true);
											sendButton.setText("获取验证码");
										}
									}
								});
						HttpJsonTask.launch(getActivity(), options);
					}
				});
				// Disabled right away, before any reply arrives, so repeated taps cannot start
				// more requests; the reply callback then either restores the button or starts the
				// countdown.
				sendButton.setEnabled(false);
				sendButton.setText("获取中...");
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String input;
				if (phoneInput.getText() == null) {
					input = "";
				} else {
					input = phoneInput.getText().toString();
				}
				// Only four or more digits pass; for example "123" or "12a4" is rejected here,
				// before any network check.
				if(!input.matches("^\\d{4,}$")) {
					Toast.makeText(getContext(), "请输入完整验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				AppUtil2.queryConnectType(getContext(), new ConnectTypeListener() {
					@Override
					public void onConnectType(final ConnectType connectType) {
						// The fragment may have been detached by the time this callback runs, and
						// then there is no context for the store or the toasts.
						if(getContext() == null)  return;
						String[] vpair = SmsCodeStore.getCode(getContext(), phoneNum);
						// A null pair means no code was saved for this number.
						if(vpair == null) {
							Toast.makeText(getContext(), "请获取验证码", Toast.LENGTH_SHORT).show();
							return;
						}
						long savedAt = Long.valueOf(vpair[1]);
						long now = System.currentTimeMillis();
						// Codes expire after 300000 ms (five minutes); a code saved at time t and
						// entered at t + 301000 ms is rejected.
						if(now - savedAt > 1000l * 60 * 5) {
							Toast.makeText(getContext(), "请重新获取验证码", Toast.LENGTH_SHORT).show();
							return;
						}
						// The typed code is encoded the same way and compared with vpair[0], so
						// the stored smsCode must already be in this encoded form.
						String m = PasswordEncoder.encode(input, 32);
						if(!vpair[0].equals(m)) {
							Toast.makeText(getContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
							return;
						}
						nextButton.setEnabled(true);
						// Running the validator here applies the NotEmpty rule, and success leads
						// on to onValidationSucceeded.
						validator.validate();
					}
				});
			}
		});

		validator.setValidationListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onStart.
		getActivity().unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new receiver is created and registered on each start, with the highest priority, for
		// SMS_RECEIVED broadcasts.
		smsReceiver = new SMSBroadcastReceiver();
		IntentFilter it = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		it.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(smsReceiver, it);
		smsReceiver.setListener(new SMSBroadcastReceiver.OnCodeReceivedListener() {
			@Override
			public void onCodeReceived(final String vcode) {
				// Keeps only the last four characters of the extracted code, so vcode must be at
				// least four characters long or substring throws.
				phoneInput.setText(vcode.substring(vcode.length() - 4));
			}
		});
	}


	@Override
	public void onValidationFailed(List<ValidationError> errors) {
		// Each error on an EditText is shown inline, and only the first error in the list takes
		// focus.
		for (ValidationError error : errors) {
			View view = error.getView();
			if (view instanceof EditText) {
				String Message = error.getCollatedErrorMessage(getActivity());
				EditText et = (EditText) view;
				et.setError(Message);
				if (errors.indexOf(error) == 0)
					et.requestFocus();
			}
		}
	}

	@Override
	public void onValidationSucceeded() {
		// Mode 1 means the old number was just verified, so the flow hands off to the new-number
		// screen with the employee JSON and the old phone; its result returns to onActivityResult
		// with request code 1.
		if ("1".equals(phoneChangeMode)) {
			Intent intent = new Intent(getActivity(), PersonTelephoneInfosDetailToActivity.class);
			intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosTwoDetailToFragment.employeeStr", employeeStr);
			intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosTwoDetailToFragment.pastphoneNum", currentPhone);
			startActivityForResult(intent, 1);
		} else if ("2".equals(phoneChangeMode)) {
			// For these user types, an application of type "E" is posted with a single
			// MOBILE_PHONE change field: the previous value is the stored mobile and the current
			// value is phoneNum.
			if ("A".equals(userType) || "C".equals(userType)) {
				String url = Urls.savePersonalApplys.getValue();
				String token = AppUtil2.getToken(getActivity());
				PersonalInfoApplyB personalInfoApplyB = new PersonalInfoApplyB();

				Gson gson = OutlineHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");

				personalInfoApplyB.setEmpNo(employee.getEmpNo());
				personalInfoApplyB.setApplyType("E");
				personalInfoApplyB.setChangeFields(changeFields);
				PersonChangeField personChangeField = new PersonChangeField();
				personChangeField.setChangedFieldNo("MOBILE_PHONE");
				personChangeField.setChangedFieldName("手机号");
				personChangeField.setCurrentValue(phoneNum);
				personChangeField.setPreviousValue(employee.getMobilePhone());
				changeFields.add(personChangeField);

				HashMap<String, Object> params = new HashMap<>();
				params.put("deptNo", employee.getDeptNo());
				params.put("empNo", employee.getEmpNo());

				JSONObject jsonObj = new JSONObject();
				JsonElement jsonEleB = gson.toJsonTree(personalInfoApplyB);
				// The Gson tree, with dates in the pattern above, is turned into a string and
				// parsed by fastjson so it can sit under personApplyB.
				jsonObj.put("personApplyB", JSON.parse(jsonEleB.getAsJsonObject().toString()));
				HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url, params,
						jsonObj, token, new PersonalInfoSaveCallback(this));
				HttpJsonTask.launch(this.getActivity(), options);
			}
			// In mode 2 this direct update of MOBILE_PHONE_NO to the new number is sent for every
			// user type, including after the application above.
			String url = Urls.updateUserInfo.getValue();
			String token = AppUtil2.getToken(getActivity());
			HashMap<String, Object> parmas = OutlineHelper.newMap("columnName", "MOBILE_PHONE_NO");
			parmas.put("columnValue", phoneNum); // 新的手机号
			HttpJsonAsyncOptions option = new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url, parmas, null,
					token, new UpdateResultCallback(this));
			HttpJsonTask.launch(this.getActivity(), option);
		}
	}

	/** One step of the SMS button countdown: shows the seconds left and schedules the next. */
	void setAdapter(int i) {
		// Example: at i = 0 the button shows "0秒" and one more tick is scheduled; at -1 the label
		// is restored and the button enabled.
		if (i >= 0) {
			if (sendButton.isEnabled()) {
				sendButton.setEnabled(false);
			}
			sendButton.setText(i + "秒");
			new Handler().postDelayed(new PositionDecrementTask(FieldUpdateFragment.this, i), 1000);
		} else {
			sendButton.setText("获取验证码");
			sendButton.setEnabled(true);
		}
	}

	/** The number was changed directly (no application): says so and closes with RESULT_OK. */
	void loginAndPresentInfo() {
		new CustomDialog.Builder(getActivity()).setTitle("成功")
				.setMessage("手机号码修改成功！")
				.setNegativeButton("确定", new DismissAndFinishListener(FieldUpdateFragment.this)).create()
				.show();
		// The next button stays disabled so the change cannot be sent again while the dialog is
		// open.
		nextButton.setEnabled(false);
	}

	/**
	 * Marks application applyId with status "1" through a GET with a progress message; on success
	 * it posts InvalidPageTask, shows a dialog whose button dismisses and finishes, and disables
	 * next, while on failure only a toast appears so the user can retry.
	 */
	public void submitApply() {
		RequestType requestType = RequestType.GET;
		String submitUrl = Urls.updateInfoEditApplyState.getValue();
		String token = AppUtil2.getToken(this.getActivity());
		HashMap<String, Object> params = new HashMap<>();
		params.put("personalInfoApplyHId", applyId);
		params.put("status", "1");
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在提交中", true, requestType, submitUrl, params,
				token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

					@Override
					public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
						if (success) {
							new Handler().post(
									new InvalidPageTask(FieldUpdateFragment.this));
							new CustomDialog.Builder(getActivity()).setTitle("成功")
									.setMessage("手机号码信息变更申请单提交成功！")
									.setNegativeButton("确定", new DismissAndFinishListener(FieldUpdateFragment.this)).create()
									.show();
							nextButton.setEnabled(false);
						} else {
							Toast.makeText(FieldUpdateFragment.this.getActivity(), "提交失败，请重试！", Toast.LENGTH_SHORT).show();
						}
					}
				});
		HttpJsonTask.launch(this.getActivity(), options);
	}
}
