/*
 * Checks an SMS code before handing control back to its caller, with face liveness as a second
 * route. onCreate reads token and empNo from the intent, wires the code input and buttons, and
 * launches a request built from PhoneByEmpNoRequestParams. sendSmsCode needs phoneNumber, posts a
 * dated signature, stores the returned smsCode and starts a 60-second resend countdown.
 * countdownMillis is the state shared by the timer and the resend button: null means idle and
 * sending is allowed. The next button returns RESULT_OK only when the encoded four-character input
 * equals smsCode.
 */
package com.valnovo.macfamily.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.databinding.ActivityUserLoginGetPhoneBinding;
import com.valnovo.macfamily.face.example.FaceLivenessExpActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FaceSdkInitializer;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.PermissionUtils;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.MobileVerifyFourView;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.valnovo.macfamily.util.PasswordEncoder;

public class UserLoginGetPhoneActivity extends AppCompatActivity {
    ActivityUserLoginGetPhoneBinding binding;
    private Context context;
    private CodeCountDownTimer countDownTimer;
    /**
     * Milliseconds left on the resend countdown, or null when no countdown is running;
     * onSendCodeClicked only sends while it is null.
     */
    private Long countdownMillis;
    public String token;
    public String empNo;
    /**
     * Value returned by the send-code request; the typed code is compared against it only after
     * PasswordEncoder.encode with 32.
     */
    public String smsCode;
    String phoneNumber;
    public String inputCode;
    /**
     * Drives the resend button label: it shows remaining seconds while ticking and restores the
     * resend text and blue color at the end.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            binding.resendButton.setText("重新获取");
            binding.resendButton.setTextColor(Color.parseColor("#365898"));
            // Clearing countdownMillis is what lets the next resend tap send another code.
            UserLoginGetPhoneActivity.this.countdownMillis = null;
            countDownTimer.cancel();
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors, so 59999 ms left shows as 59s.
            long seconds = (millisUntilFinished / 1000);
            binding.resendButton.setText(seconds+"s");
            binding.resendButton.setTextColor(Color.parseColor("#808080"));
            // Kept so startCountdown can resume from the remaining time.
            countdownMillis = millisUntilFinished;
        }
    }
    public void onSendCodeClicked() {
        if (countdownMillis == null) {
            sendSmsCode();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = ActivityUserLoginGetPhoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtil2.applyActionBarStatus(this,getSupportActionBar());
        Intent getIntent = getIntent();
        // token and empNo come from the launching intent; both are sent with the requests below
        // and may be null if the caller omitted them.
        token = getIntent.getStringExtra("token");
        empNo = getIntent.getStringExtra("empNo");
        binding.resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  onSendCodeClicked();
            }
        });
        binding.codeInputView.setOnItemSelectListener(new MobileVerifyFourView.OnItemSelectListener() {
            @Override
            public void onInput(String inputCodee) {
                // While the code is incomplete the next button uses the cancel-style background;
                // onInputFinish switches it to the active one.
                binding.nextButton.setBackgroundResource(R.drawable.background_electronic_contract_detail_sign_radius_cancel);
                inputCode = inputCodee;
            }
            @Override
            public void onInputFinish(String inputCodeee) {
                binding.nextButton.setBackgroundResource(R.drawable.background_electronic_contract_detail_sign_radius);
                inputCode = inputCodeee;
            }
        });
        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fewer than four characters or no input the tap does nothing; a full
                // matching code returns RESULT_OK with the launching intent as data and closes the
                // screen.
                if(inputCode!=null&&inputCode.length()==4){
                    if (PasswordEncoder.encode(inputCode,32).equals(smsCode)){
                        Intent intent = UserLoginGetPhoneActivity.this.getIntent();
                        UserLoginGetPhoneActivity.this.setResult(RESULT_OK,intent);
                        UserLoginGetPhoneActivity.this.finish();
                    }else{
                        showToast("短信验证码错误");
                    }
                }
            }
        });
        // The loading view is made visible before the request launched at the end of onCreate.
        binding.loadingView.setVisibility(View.VISIBLE);

        binding.faceVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The face SDK is configured and initialized on every tap, before the camera
                // permission request.
                FaceSdkInitializer faceSdkInitializer = new FaceSdkInitializer(UserLoginGetPhoneActivity.this);
                faceSdkInitializer.configureLiveness();
                faceSdkInitializer.initialize();
                PermissionUtils.PermissionRequester.getInstance().requestCamera(UserLoginGetPhoneActivity.this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Granted and rationale-accepted both start the liveness screen with type
                        // loginResetPhoneNumber, empNo and the intent's token; it is started
                        // without a request code, so this screen gets no result from it.
                        Intent intent = new Intent(UserLoginGetPhoneActivity.this, FaceLivenessExpActivity.class);
                        intent.putExtra("type","loginResetPhoneNumber");
                        intent.putExtra("empNo",empNo);
                        intent.putExtra("token",getIntent.getStringExtra("token"));
                        startActivity(intent);
                    }

                    @Override
                    public void onRationaleAccepted() {
                        Intent intent = new Intent(UserLoginGetPhoneActivity.this, FaceLivenessExpActivity.class);
                        intent.putExtra("type","loginResetPhoneNumber");
                        intent.putExtra("empNo",empNo);
                        intent.putExtra("token",getIntent.getStringExtra("token"));
                        startActivity(intent);
                    }

                    @Override
                    public void onNeverAskAgain() {
                        // Permanent denial offers a shortcut to this app's system settings page,
                        // built from the package name.
                        Snackbar snackbar = Snackbar.make(view, "获取相机权限已永久被禁止", Snackbar.LENGTH_SHORT);
                        snackbar.setAction("设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        snackbar.show();
                    }

                    @Override
                    public void onDenied() {
                        Snackbar snackbar = Snackbar.make(view, "获取相机权限被拒绝", Snackbar.LENGTH_SHORT);
                        snackbar.setAction("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        snackbar.show();
                    }
                });
            }
        });

        PhoneByEmpNoRequestParams requestParams = new PhoneByEmpNoRequestParams(UserLoginGetPhoneActivity.this);
        // Sent with the intent's token to the webservice URL; the reply is handled by
        // UserLoginGetPhoneResponseCallback, which receives this activity.
        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(RequestType.POST, Urls.webservice.getRealValue(), requestParams, token, new UserLoginGetPhoneResponseCallback(this)));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the binding after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Source labels are queued with the view or title callback that receives each text, then
        // flushed together as one batch on every resume.
        LanguageTranslator.of(this);
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        // 添加所有需要翻译的元素
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("获取手机验证码", new UserLoginGetPhoneTitleCallback(this)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("输入验证码", binding.codeInputLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("等待获取短信验证码", binding.waitingText));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("重新获取", binding.resendButton));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("下一步", binding.nextButton));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("未绑定手机号", binding.unboundPhoneText));
        batch.flush();
    }
    public void showToast(String messages){
        // The message goes through a new LanguageTranslator before the short toast is shown.
        LanguageTranslator languageTranslator = new LanguageTranslator();
        String message = languageTranslator.translate(messages);
        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
    }
    public void startCountdown() {
        // Null countdownMillis starts a full 60-second countdown with one-second ticks; otherwise
        // the current timer is replaced by one that resumes from the last remaining time, e.g.
        // 42000 ms left restarts at 42s.
        if(countdownMillis==null){
            countDownTimer = new CodeCountDownTimer(60000, 1000);
            countDownTimer.start();
        }else{
            // 移除之前的定时器回调
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new CodeCountDownTimer(countdownMillis, 1000);
            countDownTimer.start();
        }
    }
    public  void sendSmsCode(){
        // The sign parameter is PasswordEncoder.encode of the local date as yyyyMMdd, then empNo,
        // then phoneNumber, joined in that order; a null empNo or phoneNumber joins as the text
        // null.
        String dateStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JSONObject params = new JSONObject(){{
            put("telphone",phoneNumber);
            put("userNo",empNo);
            put("sign", PasswordEncoder.encode(dateStr+empNo+phoneNumber, 32));
        }};
        // Without phoneNumber no request is sent and the user only sees a toast.
        if (phoneNumber != null) {
            HttpJsonTask.launch(context, new HttpJsonAsyncOptions(RequestType.POST, Urls.sendSmsCode.getValue(), params, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean success, String resultContent, HttpJsonAsyncOptions options) {
                    // The reply is handled in a Runnable posted to a Handler on the looper of the
                    // thread that runs this callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            //返回获取短信结果
                            JSONObject jsonObject = JSON.parseObject(resultContent);
                            if (jsonObject == null) {
                                return;
                            }
                            smsCode = jsonObject.getString("smsCode");
                            // A non-empty smsCode means the code was sent, so the masked number is
                            // shown and the countdown starts; otherwise the server's errormessage,
                            // if present, is toasted.
                            if(smsCode!=null&&!"".equals(smsCode)){
                                showMaskedPhoneHint();
                                startCountdown();
                            }else{
                                String errorMessage = jsonObject.getString("errormessage");
                                if(errorMessage!=null){
                                    showToast(errorMessage);
                                }
                            }
                        }
                    });
                }
            }));
        }else{
            showToast("未获取手机号");
        }
    }
    public void showMaskedPhoneHint(){
        // Keeps the first three characters and everything from index 7, e.g. 12345678901 becomes
        // 123****8901; the number needs at least 7 characters or substring throws.
        String maskedPhoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        LanguageTranslator translator = new LanguageTranslator();
        // Both phrase parts are translated in one batch and joined around the masked number when
        // the callback delivers them.
        translator.translateBatch(new LanguageTranslator.BatchResultCallback() {
            @Override
            public void onResult(JSONObject results) {
                String part1 = LanguageTranslator.getStringOrEmpty(results,"短信验证码已发送到");
                String part2 = LanguageTranslator.getStringOrEmpty(results,"手机上");
                binding.waitingText.setText(part1 + maskedPhoneNumber + part2);
            }
        },"短信验证码已发送到", "手机上");
    }
}
