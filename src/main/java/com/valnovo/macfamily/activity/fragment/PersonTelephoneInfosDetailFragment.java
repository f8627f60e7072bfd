/*
 * Checks by SMS code that the user holds the phone number passed in the arguments, then sends the
 * number change on its way. The send button asks the server for a code, stores the code it returns
 * under that number, and starts a countdown from 100. An SMS receiver registered in onStart fills
 * the input with the last characters of an incoming message. The next button compares the hash of
 * the typed code and the age of the stored code, then runs the validator. On success the validator
 * opens the new-number screen when changeType is "1", or submits the change requests itself when
 * it is "2".
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.PersonTelephoneInfosDetailToActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.ConnectType;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonChangeField;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.util.AppInfo;
import com.valnovo.macfamily.util.ConnectTypeCallback;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SMSBroadcastReceiver;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import outlined.helper.common.util.AndroidHelper;

public class PersonTelephoneInfosDetailFragment extends BaseFragment implements Validator.ValidationListener{

    private String empNo;
    private Employee employee;
    /**
     * Number being verified, read from the arguments. onCreateView compares it with mobilePhone to
     * pick changeType, and it is also the target of the SMS request.
     */
    private String phoneNum;
    /**
     * Employee's registered mobile number. When phoneNum equals it, the change goes through the
     * new-number screen and this value is passed there as the past number.
     */
    private String mobilePhone;
    /**
     * Holds "0" only until onCreateView sets "1" (phoneNum equals mobilePhone) or "2" (they
     * differ). onValidationSucceeded acts only on "1" and "2".
     */
    private String changeType="0";
    String userType;
    private String employeeStr;
    private Validator validator;
    private List<PersonChangeField> changeFields;
    private TextView phoneTypeView;
    Button nextButton;
    Button sendButton;
    /**
     * With trim = true, input made only of whitespace fails. The BURST mode set in onCreate
     * reports every failing rule in a single onValidationFailed call.
     */
    @NotEmpty(message = "",sequence = 1,trim = true)
    private EditText userPhoneInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
        setHasOptionsMenu(false);
        changeFields= new ArrayList<>();
        // phoneNum must be present, because onCreateView calls equals on it and a missing argument
        // throws there.
        phoneNum=getArguments().getString("com.valnovo.macfamily.activity.fragment.PersonInfosTwoDetailFragment.phoneNum");
        employeeStr=getArguments().getString("com.valnovo.macfamily.activity.fragment.PersonInfosTwoDetailFragment.employeeStr");
        // The employee arrives as a JSON string and is parsed with fastjson. The raw string stays
        // in employeeStr so it can be forwarded unchanged to the next screen.
        employee= JSON.parseObject(employeeStr ,Employee.class);
        empNo=employee.getEmpNo();
        userType= com.valnovo.macfamily.util.UserUtil.getUser(getActivity()).getUserType();
        mobilePhone=employee.getMobilePhone();
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.BURST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_jiaoyanphone, container, false);
        phoneTypeView=contentView.findViewById(R.id.phone_type);
        userPhoneInput=contentView.findViewById(R.id.userPhoneInput);
        sendButton=contentView.findViewById(R.id.sendButton);
        nextButton=contentView.findViewById(R.id.nextButton);
        // Both branches show the same number and differ only in changeType. For example, if
        // phoneNum and mobilePhone hold the same digits the result is "1"; any difference gives
        // "2".
        if (phoneNum.equals(mobilePhone)){
            changeType="1";
            AndroidHelper.appendAndSetText(AndroidHelper.newBuilder(""),phoneNum,phoneTypeView);
        }else {
            changeType="2";
            AndroidHelper.appendAndSetText(AndroidHelper.newBuilder(""),phoneNum,phoneTypeView);
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built and sent from onConnected, after SessionUtil has checked
                // the connection.
                SessionUtil.checkConnection(getActivity(), new ConnectTypeCallback() {
                    @Override
                    public void onConnected(ConnectType connectType) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("userNo", empNo);
                        params.put("telphone", phoneNum);
                        // sign is AppInfo.hash over the formatted current time followed by
                        // phoneNum, with 32 as the second argument.
                        params.put("sign", AppInfo.hash(new SimpleDateFormat("").format(new Date()) + phoneNum,
                                32));
                        params.put("smsSourceType", "");
                        // url holds the session token from SessionUtil.getToken; the endpoint
                        // itself comes from Urls.sendSmsCode.
                        String url= SessionUtil.getToken((Context) getActivity());
                        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false,
                                RequestType.GET, Urls.sendSmsCode.getValue(), params, url, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String returnValue, HttpJsonAsyncOptions asyncOpts) {
                                if (success) {
                                    JSONObject json = JSON.parseObject(returnValue);
                                    // The server's smsCode is stored under phoneNum. The next
                                    // button later reads it back with AppInfo.getSmsCode and
                                    // checks both its age and its hash.
                                    AppInfo.saveSmsCode(getActivity(), phoneNum, json.getString("smsCode"));
                                    new CustomDialog.Builder(getActivity())
                                            .setTitle("")
                                            .setMessage("验证码将发送至您的手机，请尽快使用。")
                                            .setNegativeButton("", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                                    // The countdown starts at 100, so the send button stays
                                    // disabled until startCountdown is reached with a negative
                                    // value.
                                    startCountdown(PersonTelephoneInfosDetailFragment.this, 100);
                                } else {
                                    // On failure the button is re-enabled at once so the user can
                                    // retry, and no countdown runs.
                                    sendButton.setEnabled(true);
                                    sendButton.setText("");
                                }
                            }
                        });
                        HttpRequestUtil.request(PersonTelephoneInfosDetailFragment.this.getActivity(), options);
                    }
                });
                // The button is disabled right after checkConnection is called. This blocks repeat
                // taps until the failure branch or the countdown enables it again.
                sendButton.setEnabled(false);
                sendButton.setText("");
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null Editable is treated as empty input.
                String str = userPhoneInput.getText() == null ? "" : userPhoneInput.getText().toString();
                if (!str.matches("")) {
                    Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                } else {
                    // A final copy lets the anonymous callback read the typed code.
                    final String strauths = str;
                    SessionUtil.checkConnection(getContext(), new ConnectTypeCallback() {

                        @Override
                        public void onConnected(ConnectType connectType) {
                            // The callback can arrive after the fragment is detached, when
                            // getContext returns null; in that case it stops here.
                            if (getContext() == null)
                                return;
                            // stored code hash at [0], time it was saved at [1]
                            String[] info = AppInfo.getSmsCode(getContext(), phoneNum);
                            if (info == null) {
                                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            // the code is valid for five minutes
                            if (System.currentTimeMillis() - Long.valueOf(info[1]) > 60 * 1000 * 5) {
                                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            // The typed code is hashed the same way, with 32, and compared with
                            // the stored hash rather than with the raw code.
                            if (!info[0].equals(AppInfo.hash(strauths, 32))) {
                                Toast.makeText(getContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The validator runs only after the code check has passed; its result
                            // arrives in onValidationSucceeded or onValidationFailed.
                            nextButton.setEnabled(true);
                            validator.validate();
                        }
                    });
                }
            }
        });

        // The listener is attached once the views are found, because validation reads
        // userPhoneInput.
        validator.setValidationListener(this);
        return contentView;
    }



    @Override
    public void onDestroy() {
        // Unregisters the receiver that onStart registered; the field holds the most recent one.
        getActivity().unregisterReceiver(smsReceiver);
        super.onDestroy();
    }
    private SMSBroadcastReceiver smsReceiver;

    @Override
    public void onStart() {
        super.onStart();
        smsReceiver = new SMSBroadcastReceiver();
        // The highest priority puts this receiver first among ordered SMS_RECEIVED receivers.
        IntentFilter smsIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        smsIntentFilter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(smsReceiver, smsIntentFilter);
        smsReceiver.setSmsCodeListener(new SMSBroadcastReceiver.SmsCodeListener() {

            @Override
            public void onSmsReceived(String smsContent) {
                // the code is the last four characters of the message
                String authCode = smsContent.substring((smsContent.length() - 4));
                // The extracted code is only placed in the input; the user still has to tap next
                // to verify it.
                userPhoneInput.setText(authCode);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, cancel included, is ignored.
        if (Activity.RESULT_OK != resultCode)
            return;
        // Request code 1 is the one used to start PersonTelephoneInfosDetailToActivity in
        // onValidationSucceeded.
        if (requestCode == 1) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 50 ms later on the looper of the thread that created the Handler,
                    // passes RESULT_OK up and closes this screen as well.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }, 50);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each EditText error shows its collated message, and only the first error in the list
        // takes focus.
        for (ValidationError error : errors) {
            if (error.getView() instanceof EditText) {
                String message = error.getCollatedErrorMessage(getActivity());
                EditText editText = (EditText) error.getView();
                editText.setError(message);
                if(errors.indexOf(error)==0)
                    editText.requestFocus();
            }
        }
    }

    /**
     * Sent by c() as personalInfoApplyHId; it is null until assigned.
     */
    Long applyHeaderId;
    @Override
    public void onValidationSucceeded() {

        // The verified number is the registered mobile, so the new number is collected on the next
        // screen. The extra keys match the ones PersonTelephoneInfosDetailToFragment reads from
        // its arguments, with mobilePhone sent as the past number.
        if ("1".equals(changeType)){
            Intent intent  = new   Intent(getActivity(),PersonTelephoneInfosDetailToActivity.class);
            intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosTwoDetailToFragment.employeeStr", employeeStr);
            intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosTwoDetailToFragment.pastphoneNum", mobilePhone);
            startActivityForResult(intent,1);
        }else if ("2".equals(changeType)){
            if("".equals(userType)||"".equals(userType)){
                String url= Urls.savePersonalApplys.getValue();
                String params=SessionUtil.getToken((Context) getActivity());
                Gson gson= AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                PersonalInfoApplyB personApplyB = new PersonalInfoApplyB();
                personApplyB.setEmpNo(employee.getEmpNo());
                personApplyB.setApplyType("");
                personApplyB.setChangeFields(changeFields);
                // A single MOBILE_PHONE entry pairs the employee's old mobile with phoneNum.
                // changeFields is a fragment field, so each successful validation appends one more
                // entry.
                PersonChangeField personChangeField=new PersonChangeField();
                personChangeField.setChangedFieldNo("MOBILE_PHONE");
                personChangeField.setChangedFieldName("");
                personChangeField.setCurrentValue(phoneNum);
                personChangeField.setPreviousValue(employee.getMobilePhone());
                changeFields.add(personChangeField);
                HashMap<String, Object> param = new HashMap<>();
                param.put("deptNo", employee.getDeptNo());
                param.put("", employee.getEmpNo());
                JSONObject jsonObject = new JSONObject();
                // Gson serializes personApplyB with the date pattern, and fastjson parses the
                // result back so it can be nested under "personApplyB".
                jsonObject.put("personApplyB", JSON.parse(gson.toJsonTree(personApplyB).getAsJsonObject().toString()));
                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST
                        , url, param, jsonObject, params, new SavePersonalApplyCallback(this));
                HttpRequestUtil.request(getActivity(), options);
            }
            // This update is sent whichever way the userType check went, after the apply request
            // when that branch runs.
            String url = Urls.updateUserInfo.getValue();
            String params= SessionUtil.getToken((Context) getActivity());
            HashMap param = AndroidHelper.mapOf("columnName", "MOBILE_PHONE_NO");
            param.put("columnValue", phoneNum);
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST
                    , url, param, null, params, new UpdateUserInfoCallback(this));
            HttpRequestUtil.request(getActivity(), options);
        }
    }

    // Shows the "application submitted" dialog and disables the next button.
    static void showApplySuccess(PersonTelephoneInfosDetailFragment fragment) {
        // The ApplySuccessRunnable is posted to the calling thread's looper, so it runs only after
        // this method has shown the dialog.
        new Handler().post(new ApplySuccessRunnable(fragment));
        new CustomDialog.Builder(fragment.getActivity())
                .setTitle("")
                .setMessage("手机号码信息变更申请单提交成功！")
                .setNegativeButton("", new ApplySuccessDialogListener(fragment)).create().show();
        fragment.nextButton.setEnabled(false);
    }

    /**
     * Sends a GET to updateInfoEditApplyState with status "1" for applyHeaderId. On success it
     * shows the submitted dialog through showApplySuccess; otherwise it shows a toast.
     */
    public void c() {
        String url = Urls.updateInfoEditApplyState.getValue();
        String params = SessionUtil.getToken((Context) getActivity());
        HashMap<String, Object> param = new HashMap<>();
        param.put("personalInfoApplyHId", applyHeaderId);
        param.put("status", "1");
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "", true, RequestType.GET
                , url, param, params, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String returnValue, HttpJsonAsyncOptions asyncOpts) {
                if (success) {
                    showApplySuccess(PersonTelephoneInfosDetailFragment.this);
                } else {
                    Toast.makeText(getActivity(),"",Toast.LENGTH_SHORT).show();
                }
            }
        });
        HttpRequestUtil.request(getActivity(), options);
    }

    // Shows the remaining seconds on the send button, one step per second; re-enables it once below zero.
    static void startCountdown(PersonTelephoneInfosDetailFragment fragment, int countdown) {
        // Zero still counts as running: it shows 0 and posts another step. Only a negative value
        // restores the button.
        if (countdown >= 0) {
            // Keeps the button disabled throughout the countdown in case something enabled it in
            // the meantime.
            if (fragment.sendButton.isEnabled()) {
                fragment.sendButton.setEnabled(false);
            }
            fragment.sendButton.setText(countdown + "");
            // Each step posts a CountdownRunnable one second later, carrying the value just shown.
            new Handler().postDelayed(new CountdownRunnable(fragment, countdown), 1000);
        } else {
            fragment.sendButton.setText("");
            fragment.sendButton.setEnabled(true);
        }
    }
}
