/*
 * Drives an employee self-registration screen: an employee number is checked as typed, looked up
 * on the server to fill in the name and a masked phone number, and an SMS code sent to that phone
 * must be confirmed before the account is posted. The phone lookup stores the real number in
 * phoneNo, and both the SMS request and the final registration use that field rather than the
 * masked text shown on screen. Codes travel by one of two paths chosen by verifyMode: the app
 * server sends and stores a hashed code that is checked locally, or SMSSDK sends and verifies the
 * code and reports back through smsEventHandler. Per-field regex results collect in fieldValidity
 * and gate the register button, and the SMS button runs a one-second countdown after a successful
 * send.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PageHint;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Locale;
import com.valnovo.macfamily.util.PasswordEncoder;
import com.valnovo.macfamily.util.SmsCodeStore;
import com.valnovo.macfamily.util.StringUtil;

/**
 * Must be shown after the SDK and view setup in onCreate and onCreateView; all UI updates that
 * come back from SMSSDK or network callbacks are applied to the widgets bound in onCreateView.
 */
public class UserRegisterFragment extends NavigableFragment {

    EditText userNoInput, passwordInput;
    private EditText empNameInput, mobilePhoneInput, validCodeInput, repeatPasswordInput;
    private TextView userNoValid, mobilePhoneValid, validCodeValid, passwordValid, repeatPasswordValid, hintMessage;
    Button registerButton, smsButton;
    /**
     * Latest upper-cased employee number seen by the watcher; queryEmpName compares against it so
     * only the last value typed triggers a lookup.
     */
    private String currentUserNo;
    /**
     * Set to true by the register button just before verification and sent as the isUnion flag of
     * the registration request, including when register is reached from the SMSSDK callback.
     */
    private boolean isUnion = false;

    /**
     * Keyed by input view id; a false value for any key blocks registration. Entries start true so
     * a field no watcher has yet judged never blocks on its own.
     */
    private SparseBooleanArray fieldValidity = new SparseBooleanArray();
    /**
     * Created with the fragment and used to move SMSSDK callback work and delayed lookups onto
     * this handler's thread before they touch widgets.
     */
    private Handler handler = new Handler();
    private EventHandler smsEventHandler;
    /**
     * The two ways a code is obtained and checked: PUSH goes through SMSSDK, NOPUSH through the
     * app server plus a locally stored hash.
     */
    private final int VM_MOB_PUSH = 1, VM_MOB_NOPUSH = 2;
    private int verifyMode = VM_MOB_NOPUSH;
    /**
     * Unmasked phone number from the last successful lookup; null or empty when the number is
     * unknown or already registered, which makes both buttons refuse to proceed.
     */
    String phoneNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("用户注册");

        // Initialising the SDK here guarantees it is ready before onCreateView registers the event
        // handler, since onCreate always runs first.
        SMSSDK.initSDK(getActivity(), getString(R.string.sms_appkey), getString(R.string.sms_appsecret));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_register, container, false);

        View agreementView = inflater.inflate(R.layout.dialog_agreement, container, false);
        WebView webview = (WebView) agreementView.findViewById(R.id.dialog_agreement);
        webview.loadUrl(Urls.loadAgreement.getValue());

        // Receives SMSSDK results for both requesting and submitting a code. The first block
        // re-enables the button for that event whatever the result; the second acts on success or
        // failure.
        smsEventHandler = new EventHandler() {

            @Override
            public void afterEvent(final int event, final int result, final Object data) {
                // event 3: verification code submitted
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // Posted rather than run directly so the widget change happens on the
                    // handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            registerButton.setEnabled(true);
                        }
                    });
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            smsButton.setEnabled(true);
                        }
                    });
                }

                // On a completed submit the code is accepted by SMSSDK, so registration proceeds;
                // on a completed request the user is warned, the send is logged and the countdown
                // starts.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                register(isUnion);
                            }
                        });
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                new AlertDialog.Builder(getActivity()).setMessage("验证码将发送至您手机，请尽快使用。(注意：12小时内请求验证码短信数量不能超过5条)")
                                        .setPositiveButton("确认", null).create().show();
                                // Records the send so the limit of five checked in the SMS button
                                // handler can count it.
                                recordSmsRequest(getActivity(), phoneNo);
                                // Starts at 100 and ticks once a second, so the button stays
                                // locked for about 101 seconds.
                                startCountdown(100);
                            }
                        });
                    }
                } else if (result == SMSSDK.RESULT_ERROR) {
                    // The error message is expected to be JSON with detail and status fields. If
                    // data is null, the message is not JSON or parsing throws, msg stays "未知异常"
                    // and status stays -1, giving "…原因：未知异常(-1)".
                    Throwable exception = (Throwable) data;
                    String desc = exception == null ? null : exception.getMessage();

                    String msg = "未知异常";
                    int status = -1;

                    if (desc != null) {
                        try {
                            JSONObject jsonObjs = JSON.parseObject(desc);
                            msg = jsonObjs.getString("detail");
                            status = jsonObjs.getIntValue("status");
                        } catch (Exception e) {
                            Log.e("UserRegisterFragment", "处理结果异常", e);
                        }

                    }
                    // For example detail "x" with status 1 yields "验证码无法发送，原因：x(1)".
                    final String message = "验证码无法发送，原因：" + msg + "(" + status + ")";
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("确认", null)
                                        .create().show();
                                registerButton.setText("注    册");
                            }
                        });
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("确认", null)
                                        .create().show();
                                smsButton.setText("获取验证码");
                            }
                        });
                    }
                } else {
                    // Reached for any result that is neither complete nor error.
                    Toast.makeText(getActivity(), "未知异常，请拨打A区人力资源服务中心(10001)、A区一站式(10002)、B区一站式(10003)", Toast.LENGTH_LONG).show();
                }
            }
        };
        // Paired with unregisterAllEventHandler in onDestroy.
        SMSSDK.registerEventHandler(smsEventHandler);

        userNoInput = (EditText) view.findViewById(R.id.userNoInput);
        empNameInput = (EditText) view.findViewById(R.id.empNameInput);
        mobilePhoneInput = (EditText) view.findViewById(R.id.mobilPhoneInput);
        validCodeInput = (EditText) view.findViewById(R.id.validCodeInput);
        passwordInput = (EditText) view.findViewById(R.id.userPassInput);
        repeatPasswordInput = (EditText) view.findViewById(R.id.passRepeatInput);

        userNoValid = (TextView) view.findViewById(R.id.userNoValid);
        mobilePhoneValid = (TextView) view.findViewById(R.id.mobilPhoneValid);
        validCodeValid = (TextView) view.findViewById(R.id.validCodeValid);
        passwordValid = (TextView) view.findViewById(R.id.userPassValid);
        repeatPasswordValid = (TextView) view.findViewById(R.id.repeatPassValid);

        registerButton = (Button) view.findViewById(R.id.regitButton);
        smsButton = (Button) view.findViewById(R.id.smsBtn);

        hintMessage = (TextView) view.findViewById(R.id.hint_message);

        // All five start valid so a fresh form is not rejected before the user types. The phone
        // entry has no watcher here, so it stays true.
        fieldValidity.put(R.id.userNoInput, true);
        fieldValidity.put(R.id.mobilPhoneInput, true);
        fieldValidity.put(R.id.validCodeInput, true);
        fieldValidity.put(R.id.userPassInput, true);
        fieldValidity.put(R.id.passRepeatInput, true);

        userNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Upper-cases with the default locale. When that differs from the typed text,
                // setText fires this watcher again with text that is already upper case, so the
                // recursion stops after one extra pass.
                final String upperUserNo = s.toString().toUpperCase(Locale.getDefault());
                currentUserNo = upperUserNo;
                if (!s.toString().equals(upperUserNo)) {
                    userNoInput.setText(upperUserNo.trim());
                    userNoInput.setSelection(userNoInput.getText().length());
                }
                // Accepts letters followed by at least two digits, such as "AB12", or digits only,
                // such as "12345". "A1" fails because it has only one digit.
                if (upperUserNo.matches("[A-Z]+\\d{2,}") || upperUserNo.matches("\\d+")) {
                    fieldValidity.put(userNoInput.getId(), true);
                    userNoValid.setText("");
                    // Acts as a debounce: every valid keystroke schedules a lookup two seconds
                    // later, but queryEmpName only proceeds if the value still equals
                    // currentUserNo, so typing "AB12" then "AB123" quickly sends only the second.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryEmpName(upperUserNo);
                        }
                    }, 2000L);
                    userNoInput.setSelectAllOnFocus(true);
                } else {
                    userNoValid.setText("工号格式不正确");
                    fieldValidity.put(userNoInput.getId(), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        validCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String validCode = s.toString();
                // Four or more digits only; "123" or "12a4" mark the code invalid.
                if (validCode.matches("^\\d{4,}$")) {
                    fieldValidity.put(validCodeInput.getId(), true);
                    validCodeValid.setText("");
                    validCodeInput.setSelectAllOnFocus(true);
                } else {
                    validCodeValid.setText("验证码格式不正确");
                    fieldValidity.put(validCodeInput.getId(), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = s.toString();
                // Needs five or more characters, all from the bracketed class; shorter input or
                // any other character, such as a space, marks the field invalid.
                if (password.matches("^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]{5,}$")) {
                    passwordValid.setText("");
                    fieldValidity.put(passwordInput.getId(), true);
                    passwordInput.setSelectAllOnFocus(true);
                } else {
                    passwordValid.setText("密码格式不正确");
                    fieldValidity.put(passwordInput.getId(), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        repeatPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String repeatPassword = s.toString();
                // Only the format is checked here; nothing in this fragment compares it with the
                // first password.
                if (repeatPassword.matches("^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]{5,}$")) {
                    repeatPasswordValid.setText("");
                    fieldValidity.put(repeatPasswordInput.getId(), true);
                    repeatPasswordInput.setSelectAllOnFocus(true);
                } else {
                    repeatPasswordValid.setText("重复密码格式不正确");
                    fieldValidity.put(repeatPasswordInput.getId(), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checks run in order and stop at the first empty field, then at any field a watcher
        // marked invalid. Only then is isUnion set and verification started.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText() != null ? passwordInput.getText().toString() : "";
                String repeatPassword = repeatPasswordInput.getText() != null ? repeatPasswordInput.getText().toString() : "";
                String validCode = validCodeInput.getText() != null ? validCodeInput.getText().toString() : "";
                String userNo = userNoInput.getText() != null ? userNoInput.getText().toString() : "";
                String empName = empNameInput.getText() != null ? empNameInput.getText().toString() : "";

                if ("".equals(userNo)) {
                    Toast.makeText(getActivity(), "工号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(empName)) {
                    Toast.makeText(getActivity(), "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks the stored unmasked number, not the masked text in the phone box, so a
                // failed or missing lookup blocks here.
                if (phoneNo == null || "".equals(phoneNo)) {
                    Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(validCode)) {
                    Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(password)) {
                    Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(repeatPassword)) {
                    Toast.makeText(getActivity(), "重复密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                //检查数据验证结果，当有一条或一条以上的验证不通过时，提示验证不通过
                if (fieldValidity.indexOfValue(false) > -1) {
                    Toast.makeText(getActivity(), "有数据验证不通过", Toast.LENGTH_SHORT).show();
                    return;
                }

                isUnion = true;
                verifyAndRegister();
            }
        });

        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userNo = userNoInput.getText() != null ? userNoInput.getText().toString() : "";
                if ("".equals(userNo)) {
                    Toast.makeText(getActivity(), "工号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // phoneNo is only filled by a successful lookup, so an unknown or already
                // registered employee number stops here.
                if (phoneNo == null || phoneNo.trim().length() == 0) {
                    Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // verifyMode starts as NOPUSH and is only ever switched to PUSH, so after the
                // first switch every later request goes through SMSSDK.
                switch (verifyMode) {
                    case VM_MOB_NOPUSH:
                        // Numbers starting with any listed prefix are not sent through the server
                        // path; the user is told to pick the other channel and the mode flips so
                        // the next tap uses SMSSDK.
                        String items[] = {"133", "1349", "153", "180", "181", "189"};
                        boolean isTel = false;
                        for (String i : items) {
                            if (phoneNo.startsWith(i)) {
                                isTel = true;
                                break;
                            }
                        }
                        if (isTel) {
                            new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("此号码为电话号码，请选择\"通道1\"，再点击获取验证码！")
                                    .setNegativeButton("确定", new DismissDialogListener(UserRegisterFragment.this)).create().show();
                            smsButton.setEnabled(true);
                            smsButton.setText("获取验证码");
                            verifyMode = VM_MOB_PUSH;
                        } else {
                            // The server sends the code; SendSmsCallback handles the reply. The
                            // button is locked here until that callback acts.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("userNo", userNoInput.getText().toString());
                            params.put("telphone", phoneNo);
                            HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(RequestType.GET, Urls.sendSmsCode.getValue(),
                                    params, new SendSmsCallback(UserRegisterFragment.this)));
                            smsButton.setEnabled(false);
                            smsButton.setText("获取中...");
                        }
                        break;
                    case VM_MOB_PUSH:
                    default:
                        // Refuses a sixth request for the same number according to SmsCodeStore,
                        // matching the five-message limit in the dialog text.
                        if (SmsCodeStore.countRecentRequests(getActivity(), phoneNo) >= 5) {
                            new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("您的验证码短信请求数量已超过5条，请12小时后再试！").create().show();
                        } else {
                            // Country code 86 is fixed. The result arrives in smsEventHandler,
                            // which re-enables the button and starts the countdown on success.
                            SMSSDK.getVerificationCode("86", phoneNo);
                            smsButton.setEnabled(false);
                            smsButton.setText("获取中...");
                        }
                        break;
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // Removes every handler registered with SMSSDK, including smsEventHandler, so no callback
        // reaches this fragment after it is destroyed.
        SMSSDK.unregisterAllEventHandler();
        super.onDestroy();
    }

    /**
     * Appends the current time to the stored SMS request history of the phone number,
     * keeping the last ten entries; an unreadable history is reset.
     */
    private void recordSmsRequest(FragmentActivity activity, String phone) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (phone != null && phone.trim().length() != 0) {
            long now = System.currentTimeMillis();
            // History is stored per phone number as millisecond timestamps joined by "-", for
            // example "1000-2000-3000".
            String key = "MOB_COUNT_".concat(phone);
            String kept = "";
            String saved = preferences.getString(key, "");
            // With no history the saved string is empty and split gives one empty element, which
            // fails the check below, so the first request stores just the current time.
            String[] times = saved.split("-");
            boolean allValid = true;
            for (String time : times) {
                // A single empty or non-numeric entry makes the whole history unusable.
                if (time == null || time.trim().length() == 0 || !time.matches("\\d+")) {
                    allValid = false;
                    break;
                }
            }
            String value;
            // Starts the history over with only the current time.
            if (!allValid) {
                value = String.valueOf(now);
                preferences.edit().putString("MOB_COUNT_".concat(phone), value).commit();
            } else if (SmsCodeStore.countRecentRequests(activity, phone) < 5) {
                int length = times.length;
                if (length >= 10) {
                    // Copies the last nine entries: with length 10, i from 9 down to 1 reads
                    // times[1] through times[9], and adding now gives ten again.
                    for (int i = 9; i > 0; i--) {
                        if (i < 9) {
                            kept = kept.concat("-");
                        }
                        kept = kept.concat(times[length - i]);
                    }
                    value = kept.concat("-").concat(String.valueOf(now));
                } else {
                    // Fewer than ten entries: append the current time to the saved string.
                    value = saved.concat("-").concat(String.valueOf(now));
                }
                preferences.edit().putString("MOB_COUNT_".concat(phone), value).commit();
            }
        }
    }

    /**
     * Builds the registration request from the current inputs and the stored phoneNo and posts it
     * as JSON. The password is RSA-encrypted by AppUtil2 and then passed through
     * StringUtil.stringify before sending. The reply goes to RegisterCallback.
     */
    private void register(boolean isUnion) {
        String password = passwordInput.getText() != null ? passwordInput.getText().toString() : "";
        String userNo = userNoInput.getText() != null ? userNoInput.getText().toString() : "";
        String empName = empNameInput.getText() != null ? empNameInput.getText().toString() : "";
        String telNo = this.phoneNo;
        password = AppUtil2.encryptRsa(password);
        password = StringUtil.stringify((Object) password);
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.usePost();
        builder.setUrl(Urls.insertUserInfo.getValue());
        builder.enableErrorAlert();
        JSONObject jsonObj = new JSONObject();
        // Upper-cased again because the stored text may still differ from the watcher's
        // upper-cased copy.
        jsonObj.put("userNo", userNo.toUpperCase(Locale.getDefault()));
        jsonObj.put("userName", empName);
        jsonObj.put("telphoneNo", telNo);
        jsonObj.put("password", password);
        jsonObj.put("isUnion", isUnion);

        // Locked before sending so a second tap cannot submit twice while the request runs.
        registerButton.setText("注册中...");
        registerButton.setEnabled(false);

        builder.setJsonData(jsonObj.toJSONString());
        builder.setToken(AppUtil2.getToken(getContext()));
        builder.setCallback(new RegisterCallback(this));

        builder.execute();
    }

    /**
     * Checks the entered code by the current mode. In PUSH mode SMSSDK verifies it and
     * smsEventHandler calls register on success. In NOPUSH mode the code is checked here against
     * the stored hash and register is called directly.
     */
    public void verifyAndRegister() {
        String code = "";
        if (validCodeInput.getText() != null) {
            code = validCodeInput.getText().toString();
        }
        switch (verifyMode) {
            case VM_MOB_PUSH:
                SMSSDK.submitVerificationCode("86", phoneNo, code);
                break;
            case VM_MOB_NOPUSH:
                // Expected as [hash of code, send time in milliseconds as text]; null means no
                // code was ever stored for this number.
                String[] mobCodeInfo = SmsCodeStore.getCode(getActivity(), phoneNo);
                if (mobCodeInfo == null) {
                    Toast.makeText(getActivity(), "请获取验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Codes expire after 5*60*1000 = 300000 ms; a code stored 301 seconds ago is
                // rejected.
                if ((System.currentTimeMillis() - Long.valueOf(mobCodeInfo[1])) > 5 * 60 * 1000) {
                    Toast.makeText(getActivity(), "请重新获取验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The typed code is hashed the same way and compared with the stored hash, so the
                // plain code is never kept.
                if (!mobCodeInfo[0].equals(PasswordEncoder.encode(code, 32))) {
                    Toast.makeText(getActivity(), "验证码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                register(isUnion);
                break;
            default:
                SMSSDK.submitVerificationCode("86", phoneNo, code);
        }

        // Only reached when no early return fired. In PUSH mode smsEventHandler re-enables the
        // button when SMSSDK answers.
        registerButton.setEnabled(false);
        registerButton.setText("注册中...");

    }


    /**
     * Looks up the employee by number and fills the name and masked phone, or clears them with a
     * reason shown under the employee number field.
     */
    public void queryEmpName(final String userNo) {
        Log.i("TEST", "userNo:" + userNo + " mUserNo:" + this.currentUserNo);
        // Drops lookups for values the user has since changed; see the debounce in the employee
        // number watcher.
        if (userNo != null && userNo.equals(currentUserNo)) {
            // Locked while the lookup runs and unlocked in the callback whatever the outcome. On
            // failure nothing else changes.
            registerButton.setEnabled(false);
            HashMap<String, Object> params = new HashMap<>();
            params.put("userNo", userNo);
            params.put("appKeyPath", "M0098");
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.GET, Urls.queryEmpNameByEmpNo.getValue(), params, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                    registerButton.setEnabled(true);
                    if (success) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                        String empName = jsonObject.getString("empName");
                        // A missing existUser is treated as false.
                        boolean existUser = jsonObject.getBoolean("existUser") != null ? jsonObject.getBoolean("existUser") : false;
                        JSONObject pageHintObject = jsonObject.getJSONObject("pageHint");
                        // Falls back to an empty PageHint so getHint below can return null and the
                        // default hint is used.
                        PageHint pageHint = pageHintObject != null ? JSON.parseObject(pageHintObject.toJSONString(), PageHint.class) : new PageHint();

                        // A null name means the number is unknown. An existing user clears phoneNo
                        // and the fields, so registration cannot go on. Otherwise the phone is
                        // stored and shown masked.
                        if (empName != null) {
                            if (existUser) {
                                phoneNo = null;
                                mobilePhoneInput.setText("");
                                empNameInput.setText("");
                                userNoValid.setText("工号已注册");
                            } else {
                                phoneNo = jsonObject.getString("telphoneNo");
                                phoneNo = (phoneNo != null) ? phoneNo.trim() : null;
                                String telVisit = "";
                                // Masks only numbers longer than ten characters, keeping the first
                                // three and everything from index 7: "12345678901" becomes
                                // "123****8901". Shorter or missing numbers leave the box empty
                                // and show the "手机号码不存在" message.
                                if (phoneNo != null && phoneNo.trim().length() > 10) {
                                    telVisit = phoneNo.substring(0, 3) + "****" + phoneNo.substring(7);
                                }

                                if ("".equals(telVisit)) {
                                    mobilePhoneValid.setText("手机号码不存在");
                                }
                                String hint = pageHint.getHint() != null ? pageHint.getHint() : "温馨提示：若您的手机号已变更，请联系XYZ人资变更您的手机号码";
                                hintMessage.setText(hint);
                                empNameInput.setText(empName);
                                mobilePhoneInput.setText(telVisit);
                                userNoValid.setText("");
                            }
                        } else {
                            phoneNo = null;
                            mobilePhoneInput.setText("");
                            empNameInput.setText("");
                            userNoValid.setText("此工号不存在");
                            hintMessage.setText("温馨提示：若您的手机号已变更，请联系UVW人资变更您的手机号码");
                        }
                    }
                }
            });
            HttpJsonTask.launch(getActivity(), options);
        }
    }

    /**
     * Counts down by calling itself every second with second - 1 through a fresh Handler. Values 0
     * and above show "N秒" and keep the button disabled; at -1 the label is restored and the button
     * enabled.
     */
    void startCountdown(final int second) {
        if (second >= 0) {
            if (smsButton.isEnabled())
                smsButton.setEnabled(false);
            smsButton.setText(second + "秒");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountdown(second - 1);
                }
            }, 1000);
        } else {
            smsButton.setText("获取验证码");
            smsButton.setEnabled(true);
        }
    }

}
