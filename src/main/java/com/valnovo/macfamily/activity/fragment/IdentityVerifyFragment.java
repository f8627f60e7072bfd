/*
 * Verifies the logged-in employee with an SMS code before the hosting activity finishes with
 * RESULT_OK. onCreateView reads the employee number and phone from the stored login user, shows
 * the phone masked, and wires three buttons: one opens PersonTelephoneInfosActivity to change the
 * number, one requests a code and then runs a per-second countdown on that button, and one sends
 * the typed code for confirmation. The employee number and phone fields are shared by both request
 * handlers and are filled at the end of onCreateView, before any click can arrive. A confirmed
 * code sets RESULT_OK and finishes the activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.valnovo.macfamily.activity.PersonTelephoneInfosActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 身份验证Fragment
 */
public class IdentityVerifyFragment extends NavigableFragment implements Validator.ValidationListener {

    private TextView userNoText;
    private TextView mobilePhoneText;
    /**
     * Package-visible so the static countDown can reach it through a fragment reference.
     */
    Button smsButton;
    private Button submitButton;
    private Button changeButton;
    private EditText validCodeInput;

    private String userNo;  //员工号
    private String phone;   //手机号

    /**
     * Created in onCreate in burst mode and given this fragment as listener in onCreateView; its
     * outcomes arrive in onValidationSucceeded and onValidationFailed below.
     */
    private Validator validator;

    public IdentityVerifyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set from onCreate, so the fragment must already be attached to its activity
        // here.
        getActivity().setTitle("身份验证");
        //验证校验器
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.BURST);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_check, container, false);
        userNoText = view.findViewById(R.id.userNoInput);
        mobilePhoneText = view.findViewById(R.id.mobilPhoneInput);
        smsButton = view.findViewById(R.id.smsBtn);
        submitButton = view.findViewById(R.id.submitBtn);
        changeButton = view.findViewById(R.id.changeBtn);
        validCodeInput = view.findViewById(R.id.validCodeEdit);

        //【更换号码】按钮点击事件
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonTelephoneInfosActivity.class);
                startActivity(intent);
            }
        });

        //【获取验证码】按钮点击事件
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is requested only when the trimmed phone is longer than eight characters;
                // a null or shorter number, such as a login user without a phone, shows the
                // change-number toast instead.
                if (phone != null && phone.trim().length() > 8) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("userNo", userNo);
                    params.put("telphone", phone);
                    params.put("smsSourceType", "D");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    // The sign joins today's date as yyyyMMdd, a fixed text and the phone, and
                    // PasswordEncoder.encode is called on it with 32; because the date is part of
                    // it, the same phone gives a different sign on another day.
                    String signStr = sdf.format(new Date()) + "YOUR_SIGN_SALT" + phone;
                    String sign = PasswordEncoder.encode(signStr, 32);
                    params.put("sign", sign);
                    String token = AppUtil2.getToken(getActivity());
                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false,
                            RequestType.GET, Urls.sendSmsCode.getValue(), params, token,
                            new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                                @Override
                                public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                                    if (success) {
                                        JSONObject jsonObject = JSON.parseObject(result);
                                        // The phone and the returned smsCode are handed to SmsCodeStore.saveCode
                                        // before the prompt is shown.
                                        SmsCodeStore.saveCode(getActivity(), phone, jsonObject.getString("smsCode"));
                                        //弹出提示框
                                        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                                        builder.setTitle("提示")
                                                .setMessage("验证码将发送至您的手机，请尽快使用。")
                                                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .create()
                                                .show();

                                        // The countdown starts from 100 only after a successful
                                        // reply; countDown shows "100秒" and keeps the button
                                        // disabled.
                                        countDown(IdentityVerifyFragment.this, 100);

                                    } else {
                                        // On failure the button is restored at once, so the user
                                        // can ask again without waiting for a countdown.
                                        smsButton.setEnabled(true);
                                        smsButton.setText("获取验证码");
                                    }
                                }
                            }
                    );
                    HttpJsonTask.launch(getActivity(), options);
                    // The button is disabled and relabelled right after the launch; the callback
                    // later either restores it or hands it to countDown.
                    smsButton.setEnabled(false);
                    smsButton.setText("获取中...");
                } else {
                    Toast.makeText(getContext(), "请点击【变更手机号】维护或变更手机号！ ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //【提交】按钮点击事件
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null Editable counts as empty text, which then fails the digit check below.
                String validCode = null == validCodeInput.getText() ? "" : validCodeInput.getText().toString();
                // Accepts digits only, at least four of them: "1234" and "123456" pass, while
                // "123", "12a4" or an empty string show the incomplete-code toast.
                String regEx = "^\\d{4,}$";
                if (!validCode.matches(regEx)) {
                    Toast.makeText(getContext(), "请输入完整验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Skips the request when the fragment is no longer attached to a context.
                if (getContext() == null)
                    return;
                HashMap<String, Object> params = new HashMap<>();
                params.put("userNo", userNo);
                params.put("validCode", validCode);
                String token = AppUtil2.getToken(getActivity());
                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false,
                        RequestType.GET, Urls.confirmValidCode.getValue(), params, token,
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                                // Only success is handled; a rejected code leaves the screen as it
                                // is for another attempt.
                                if (success) {
                                    Toast.makeText(getContext(), "身份验证通过", Toast.LENGTH_SHORT).show();

                                    Activity activity = getActivity();
                                    // RESULT_OK is what the caller of this activity receives as
                                    // the sign that verification passed.
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            }
                        }
                );
                HttpJsonTask.launch(getActivity(), options);
            }
        });

        validator.setValidationListener(this);

        // With no stored login user both fields stay null, so the SMS button only shows its toast
        // and the two labels are left as the layout set them.
        if (AppUtil2.loadLoginUser(getActivity()) != null) {
            userNo = AppUtil2.loadLoginUser(getActivity()).getEmpNo();  //取出员工工号
            phone = AppUtil2.loadLoginUser(getActivity()).getMobilePhoneNo();  //取出员工手机号码

            String phoneShow = "";
            // Masking needs more than ten trimmed characters; for "13812345678" the first three
            // and everything from index 7 remain, giving "138****5678". Shorter numbers leave the
            // phone label empty and show a toast.
            if (phone != null && phone.trim().length() > 10) {
                //电话号码中间四位显示 *
                phoneShow = phone.substring(0, 3) + "****" + phone.substring(7);
            } else {
                Toast.makeText(getContext(), "手机号码不存在", Toast.LENGTH_SHORT).show();
            }

            userNoText.setText(userNo);
            mobilePhoneText.setText(phoneShow);
        }

        return view;
    }


    /**
     * Ends the activity the same way as a confirmed code, reporting RESULT_OK to the caller.
     */
    @Override
    public void onValidationSucceeded() {
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Each collated message is set on its EditText; errors attached to other view types are
     * skipped.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            if (view instanceof EditText) {
                String message = error.getCollatedErrorMessage(getActivity());
                // Display error messages
                ((EditText) view).setError(message);
                // Only the error at position 0 takes focus, so the cursor lands on the first
                // reported field.
                if (errors.indexOf(error) == 0) {
                    view.requestFocus();
                }
            }
        }
    }

    // 验证码按钮倒计时，每秒刷新一次
    static void countDown(IdentityVerifyFragment fragment, int seconds) {
        // A count of zero or more shows, for example, "5秒" and posts a PreviousPageTask with the
        // fragment and that count to run 1000 ms later; a negative count restores the 获取验证码 label
        // and re-enables the button. new Handler() binds to the calling thread's looper, so this
        // must run on a thread with one, such as the UI thread.
        if (seconds >= 0) {
            if (fragment.smsButton.isEnabled()) {
                fragment.smsButton.setEnabled(false);
            }
            fragment.smsButton.setText(seconds + "秒");
            Handler handler2 = new Handler();
            handler2.postDelayed(new PreviousPageTask(fragment, seconds), 1000);
        } else {
            fragment.smsButton.setText("获取验证码");
            fragment.smsButton.setEnabled(true);
        }
    }

}
