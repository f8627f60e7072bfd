/*
 * Binds a new mobile number to the logged-in user in three steps. First, the SMS button checks for
 * an 11-digit number and sends a signed GET request for a code, with SmsCodeCallback as the
 * request's callback. Second, as the user types, the code is checked against the hash and send
 * time that SmsCodeStore holds for that number. Third, the bind button POSTs the number with the
 * user's token, and on success hands it back to the calling activity and finishes. showCountdown
 * drives the SMS button's countdown text through CountdownTask.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.util.PasswordEncoder;
import com.valnovo.macfamily.util.SmsCodeStore;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.ConnectType;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.ConnectTypeListener;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import shared.code.common.helpers.CommonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BindPhoneFragment extends NavigableFragment {

    /**
     * This Handler is bound to the looper of the thread that creates the fragment. Validation
     * results are posted through it so that view updates run on that thread.
     */
    private Handler handler = new Handler();
    private EditText phoneInput;
    private TextView phoneValidView;

    private EditText codeInput;
    private TextView codeValidView;

    /**
     * mode stays 2 in this code, and the SMS request is sent only when mode equals 2.
     */
    private int mode = 2;

    /**
     * Maps a view id to whether that input last passed validation. It has one entry for the phone
     * input and one for the code input.
     */
    private SparseBooleanArray validStates = new SparseBooleanArray();
    private Button registerButton;// 绑定按钮
    Button smsButton;// 获取按钮
    /**
     * Set only when the SMS button is pressed. Code lookup and binding both use this value, not
     * the current text of the phone field.
     */
    String phoneNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("手机号码绑定");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_bund_phone, container, false);
        smsButton = (Button) rootView.findViewById(R.id.smsBtn);
        registerButton = (Button) rootView.findViewById(R.id.regitButton);
        phoneInput = (EditText) rootView.findViewById(R.id.mobilephone);
        codeInput = (EditText) rootView.findViewById(R.id.validCodeInput);
        codeValidView = (TextView) rootView.findViewById(R.id.validCodeValid);//验证码提示文字
        phoneValidView = (TextView) rootView.findViewById(R.id.mobilPhoneValid);//手机号码提示文字
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                final String input = text.toString();
                // The code must be all digits and at least four long. Anything else fails at once,
                // without a connectivity check or a store lookup.
                if (!input.matches("^\\d{4,}$")) {
                    codeValidView.setText("验证码格式不正确");
                    validStates.put(codeInput.getId(), false);
                    return;
                }
                // The ConnectType passed to the listener is ignored here. The check only decides
                // when the validation below runs.
                AppUtil2.checkConnectType(getActivity(), new ConnectTypeListener() {
                    @Override
                    public void onConnectType(ConnectType connectType) {
                        handler.post(new Runnable() {
                            public void run() {
                                //已发送的验证码及发送时间
                                String[] codeStm = SmsCodeStore.getCode(getActivity(), phoneNo);
                                // codeStm[0] holds the encoded code and codeStm[1] holds the send
                                // time in milliseconds, as text. Null means no code is stored for
                                // phoneNo.
                                if (codeStm == null) {
                                    codeValidView.setText("请获取验证码");
                                    validStates.put(codeInput.getId(), false);
                                } else {
                                    // 300000 ms is five minutes. A correct code sent 301 seconds
                                    // ago is still rejected and must be requested again. A
                                    // non-numeric codeStm[1] would throw NumberFormatException.
                                    if (System.currentTimeMillis() - Long.valueOf(codeStm[1]) > 300000) {
                                        codeValidView.setText("请重新获取验证码");
                                        validStates.put(codeInput.getId(), false);
                                    } else if (codeStm[0].equals(PasswordEncoder.encode(input, 32))) {
                                        validStates.put(codeInput.getId(), true);
                                        codeValidView.setText("");
                                        codeInput.setSelectAllOnFocus(true);
                                    } else {
                                        codeValidView.setText("验证码不正确");
                                        validStates.put(codeInput.getId(), false);
                                    }
                                }
                            }
                        });
                    }
                });

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        smsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneNo = phoneInput.getText() != null ? CommonHelper.textOf(phoneInput) : "";
                //手机号异常
                if (!phoneNo.matches("^\\d{11}$")) {
                    phoneValidView.setText("手机格式不正确");
                    validStates.put(phoneInput.getId(), false);
                    return;
                }
                //手机号不能为空
                if (phoneNo == null || phoneNo.trim().length() == 0) {
                    Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mode == 2) {
                    String url = Urls.sendSmsCode.getValue();
                    Map<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put("userNo", phoneNo);
                    parameters.put("telphone", phoneNo);
                    // The sign is built from today's date (yyyyMMdd, in the default time zone), a
                    // fixed string and the phone number, all encoded together. So the same number
                    // gets a different sign on each day.
                    parameters.put("sign", PasswordEncoder.encode(new SimpleDateFormat("yyyyMMdd").format(new Date()) + "SMS_SIGN_SECRET" + phoneNo, 32));
                    parameters.put("smsSourceType", "C");
                    HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(RequestType.GET, url, parameters,
                            new SmsCodeCallback(BindPhoneFragment.this)));
                    // The button stays disabled with in-progress text after the request starts. It
                    // is enabled again only through showCountdown reaching a negative count.
                    smsButton.setEnabled(false);
                    smsButton.setText("获取中...");
                }
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Binding requires only that phoneNo was set by an earlier SMS request and that
                // the code field is not empty.
                String code = codeInput.getText() != null ? codeInput.getText().toString() : "";
                if (phoneNo == null || "".equals(phoneNo)) {
                    Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(code)) {
                    Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                bindPhone(phoneNo);
            }
        });
        return rootView;
    }


    /**
     * Sends {"telphoneNo": phone} as a JSON POST body to updateMobilePhone, with the user's token
     * and the builder's error alert turned on.
     */
    public void bindPhone(String phone) {
        RequestType requestType = RequestType.POST;
        String url = Urls.insertUserInfo.getValue();
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("telphoneNo", phone);
        // The button is disabled while the request runs. The callback restores its text and
        // enables it again whatever the result.
        registerButton.setText("绑定中...");
        registerButton.setEnabled(false);
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.usePost();
        builder.setUrl(Urls.updateMobilePhone.getValue());
        builder.enableErrorAlert();
        builder.setJsonData(param.toJSONString());
        builder.setToken(AppUtil2.getToken(getActivity()));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean result, String msg, HttpJsonAsyncOptions options) {
                registerButton.setText("绑定");
                registerButton.setEnabled(true);
                if (result) {
                    Intent intent = new Intent();
                    // The number returned is the phone field's current trimmed text. It can differ
                    // from phoneNo if the user edited the field after requesting the code.
                    intent.putExtra("phone", phoneInput.getText().toString().trim());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "绑定异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.execute();
    }

    // 获取按钮的倒计时，每秒刷新一次，结束后恢复可点击
    static void showCountdown(BindPhoneFragment fragment, int seconds) {
        // A count of zero or more shows the count plus "秒" and schedules a CountdownTask built
        // with that count, one second later, on a new Handler for the calling thread. A negative
        // count restores the button's label and enables it.
        if (seconds >= 0) {
            if (fragment.smsButton.isEnabled()) {
                fragment.smsButton.setEnabled(false);
            }
            fragment.smsButton.setText(seconds + "秒");
            new Handler().postDelayed(new CountdownTask(fragment, seconds), 1000L);
        } else {
            fragment.smsButton.setText("获取验证码");
            fragment.smsButton.setEnabled(true);
        }
    }
}
