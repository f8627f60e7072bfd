/*
 * Lets a user bind a new phone number in two steps: request an SMS code, then submit it for
 * checking. The watchers and listeners attached in onCreate are each given this activity.
 * requestAuthCode starts a 60-second AuthCodeCountDownTimer and sends the code request;
 * remainingMillis, set by the timer, blocks repeat requests until the timer finishes. submitBind
 * sends the prefixed code, and AuthCodeCallback leads on to the actual bind request.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

public class ElectronicReBindPhoneActivity extends AppCompatActivity {
    /**
     * Sent as UsId by submitBind and as userId by AuthCodeCallbackRunnable; this class never
     * assigns it.
     */
    String userId;
    /**
     * Prepended to the typed code in submitBind, so the server receives prefix plus digits; this
     * class never assigns it.
     */
    String authCodePrefix;
    /**
     * At most one live timer: requestAuthCode cancels and drops the old one before creating the
     * next.
     */
    public AuthCodeCountDownTimer countDownTimer;
    // 倒计时剩余毫秒数,倒计时结束时为null
    public Long remainingMillis;

    // 获取控件,及其设置动态监听
    EditText phoneEditText;
    EditText authCodeEditText;
    Button getAuthCodeButton;
    Button submitButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_rebind_phone);// 设置页面
        ActionBar actionBar = getSupportActionBar();
        AppUtil2.applyActionBarStatus(this, actionBar);
        // 获取控件
        this.phoneEditText = (EditText) findViewById(R.id.newPhone);
        authCodeEditText = (EditText) findViewById(R.id.authCode);
        getAuthCodeButton = (Button) findViewById(R.id.getAuthCode);
        submitButton = findViewById(R.id.submit);

        // 设置动态监听
        // 手机号编辑框监听
        ElectronicReBindPhoneTextWatcher electronicReBindPhoneTextWatcher = new ElectronicReBindPhoneTextWatcher(this);
        phoneEditText.addTextChangedListener(electronicReBindPhoneTextWatcher);
        // 验证码编辑框监听
        ReBindPhoneTextWatcher reBindPhoneTextWatcher = new ReBindPhoneTextWatcher(this);
        authCodeEditText.addTextChangedListener(reBindPhoneTextWatcher);
        // 获取验证码点击事件
        final ReBindPhoneSubmitClickListener reBindPhoneSubmitClickListener = new ReBindPhoneSubmitClickListener(this);
        // ReBindPhoneSubmitClickListener is the get-code button's listener;
        // ReBindPhoneNextClickListener below goes on the submit button.
        getAuthCodeButton.setOnClickListener(reBindPhoneSubmitClickListener);
        // 点击下一步的点击事件
        final ReBindPhoneNextClickListener reBindPhoneNextClickListener = new ReBindPhoneNextClickListener(this);
        submitButton.setOnClickListener(reBindPhoneNextClickListener);
    }

    // 设置取验证码按钮颜色及状态
    public void setGetAuthCodeEnabled(boolean status) {
        // The background and the enabled flag change together, so the button's look matches
        // whether it accepts taps.
        if (status) {
            getAuthCodeButton.setBackgroundResource(R.drawable.background_electronic_contract_rebind_phone_button_radius);
            getAuthCodeButton.setEnabled(true);
        } else {
            getAuthCodeButton.setBackgroundResource(R.drawable.background_electronic_contract_rebind_phone_button_cancel_radius);
            getAuthCodeButton.setEnabled(false);
        }
    }
    // 设置下一步按钮颜色及状态
    public void setSubmitEnabled(boolean status) {
        if (status) {
            submitButton.setBackgroundResource(R.drawable.background_electronic_contract_rebind_phone_button_radius);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.drawable.background_electronic_contract_rebind_phone_button_cancel_radius);
            submitButton.setEnabled(false);
        }
    }


    /**
     * Get-code is enabled only at exactly 11 phone characters; submit also needs at least 4 code
     * characters. For example, phone 13800138000 with code 123 enables only get-code, and code
     * 1234 enables both. This can re-enable get-code during a countdown, but requestAuthCode still
     * does nothing while remainingMillis is set.
     */
    public void refreshButtonStates() {
        Integer phoneEditTextLength = phoneEditText.getText().length();
        Integer authCodeEditTextLength = authCodeEditText.getText().length();
        if (phoneEditTextLength == 11) {
            setGetAuthCodeEnabled(true);
        }else {
            setGetAuthCodeEnabled(false);
        }
        if (authCodeEditTextLength >= 4 && phoneEditTextLength == 11) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }

    }

    /**
     * Does nothing while remainingMillis is non-null, that is, between a timer tick and onFinish.
     */
    public void requestAuthCode() {
        // 倒计时未进行时才允许获取验证码
        if (remainingMillis == null) {
            // 关闭上一个定时器
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // 设置取验证码按钮暂不可用
            setGetAuthCodeEnabled(false);

            // 设置倒计时,60秒
            countDownTimer = new AuthCodeCountDownTimer(60 * 1000, 1000L);
            countDownTimer.start();
            // 获取手机编辑框文字
            String phone = phoneEditText.getText().toString();
            // 编辑框没有文字,提示
            if (phone.isEmpty()) {
                showToast("请输入手机号", 2000);
            // 手机号码不匹配正则表达式
            } else if (!phone.matches("^[1][0-9]{10}$")) {
                showToast("手机号码有误", 2000);
            } else {
                // 提交到第三方
                String token = AppUtil2.getToken(this);
                JSONObject head = new JSONObject();
                // 第三方获取验证码内参
                JSONObject commAuthRequestModel = new JSONObject();
                // Image and simpleName come from the launching Intent extras; the ID number comes
                // from the stored login user.
                commAuthRequestModel.put("Image", getIntent().getStringExtra("Image"));
                commAuthRequestModel.put("id_card_number", AppUtil2.loadLoginUser(this).getIdNumber());
                commAuthRequestModel.put("name", getIntent().getStringExtra("simpleName"));
                commAuthRequestModel.put("tel", phone);
                // 组装请求第三方获取验证码请求参数
                head.put("eName", ApiName.MPS_COMM_AUTH.getName());
                head.put("eJsonData", commAuthRequestModel.toJSONString());

                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST,
                        Urls.queryWebClientApi.getValue(), head, token, new ElectronicReBindPhoneCallback(this));
                // 发送请求第三方
                HttpJsonTask.launch(this, options);
            }
        }
    }

    /**
     * Checks for an empty phone, then an empty code, then the phone format, and shows a toast only
     * for the first problem found. Unlike requestAuthCode, it starts no timer and does not check
     * code length. The reply goes to AuthCodeCallback along with the phone read now.
     */
    public void submitBind() {
        // 获取手机号,及验证码
        String phone = phoneEditText.getText().toString();
        String authCode = authCodeEditText.getText().toString();
        // 手机号、验证码错误
        if (phone.isEmpty()) {
            showToast("请输入手机号", 2000);
        } else if (authCode.isEmpty()) {
            showToast("请输入验证码", 2000);
        } else if (!phone.matches("^[1][0-9]{10}$")) {
            showToast("手机号码有误", 2000);
        } else {
            // 提交到内部
            String token = AppUtil2.getToken(ElectronicReBindPhoneActivity.this);
            JSONObject commAuthRequestModel = new JSONObject();
            commAuthRequestModel.put("UsId", this.userId);
            // The server receives authCodePrefix followed by the typed digits; for example, prefix
            // AB and code 1234 give AB1234.
            commAuthRequestModel.put("AuthCode", authCodePrefix + authCode);
            commAuthRequestModel.put("Tel", phone);
            commAuthRequestModel.put("MsgCodeUsage", "TELBINDAUTH");
//          组装内部请求参数
            JSONObject head = new JSONObject();
            head.put("eName", ApiName.BIND_TEL_AUTH.getName());
            head.put("eJsonData", commAuthRequestModel.toJSONString());

            // 发送验证码校验请求
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST,
                    Urls.queryWebClientApi.getValue(), head, token, new AuthCodeCallback(this, phone));
            HttpJsonTask.launch(this, options);

        }
    }

    /**
     * Declared as an inner class so its callbacks can update the enclosing activity's button and
     * remainingMillis directly.
     */
    class AuthCodeCountDownTimer extends CountDownTimer {
        public AuthCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // onFinish clears remainingMillis so requestAuthCode accepts the next tap, then
            // enables the button without checking phone length.
            getAuthCodeButton.setText("重新获取");
            remainingMillis = null;
            countDownTimer.cancel();
            setGetAuthCodeEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down: 59500 ms left shows 59s, and 999 ms left shows 0s.
            long remainingSeconds = millisUntilFinished / 1000;
            getAuthCodeButton.setText(remainingSeconds + "s");
            // Non-null from the first tick until onFinish; this is the flag requestAuthCode
            // checks.
            remainingMillis = millisUntilFinished;
        }
    }

    // 显示指定时长的提示
    final void showToast(String message, Integer duration) {
        // duration goes straight to Toast.makeText as its length argument.
        Toast toast = Toast.makeText(this, "", duration);
        toast.setText(message);
        toast.show();
    }
}
