/*
 * Screen for rebinding a login phone number. It reads empNo and token from the launching Intent
 * and collects ID card, entry date, phone and SMS code from the form. It sends an SMS code request
 * and then a rebind request through HttpJsonTask. remainingMillis is shared by the countdown
 * timer, the phone watcher and sendSmsCode: while it is non-null a countdown is running, the send
 * button stays disabled and no new code request is made. The entered code is checked locally
 * against expectedCode before the rebind request is built.
 */
package com.valnovo.macfamily.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.databinding.UserLoginResetPhoneBinding;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import com.valnovo.macfamily.util.PasswordEncoder;

public class UserLoginResetPhoneActivity extends AppCompatActivity {

    /**
     * Entry date. submitRebind refuses to send while it is null or empty.
     */
    public String inZentariaDate;
    public String idCard;
    public String smsCode;
    /**
     * Milliseconds left on the SMS countdown, set on every tick and reset to null when the
     * countdown finishes. Null means no countdown is active.
     */
    private Long remainingMillis;
    public String empNo;
    public String token;
    private Context context;
    /**
     * Set to true just before the SMS request is launched. While it is true, sendSmsCode sends
     * nothing even after the countdown has ended.
     */
    Boolean isSending = false;
    /**
     * submitRebind compares this against PasswordEncoder.encode(smsCode, 32). While it is null no
     * input can match, so submission stops at the code error toast.
     */
    public String expectedCode;
    UserLoginResetPhoneBinding binding;
    private SmsCountDownTimer countDownTimer;
    /**
     * Copy of the phone field, refreshed only by updatePhoneValidity. It stays null until the
     * field is first edited outside a countdown.
     */
    String phone;
    private TimePickerDialog datePicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        binding = UserLoginResetPhoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //设置actionBar标题栏的样式
        AppUtil2.applyActionBarStatus(this, getSupportActionBar());
        Intent intent =this.getIntent();
        this.empNo = intent.getStringExtra("empNo");
        this.token = intent.getStringExtra("token");

        // The picker allows dates up to one year ahead of the moment the screen is created and
        // opens on the current time.
        Calendar calender = Calendar.getInstance();
        calender.add(Calendar.YEAR,+1);
        long max = calender.getTimeInMillis();
        TimePickerDialog.Builder datePickerBuilder = new TimePickerDialog.Builder();
        datePickerBuilder.setCallBack(new UserLoginResetPhoneDatePickedListener(this));
        datePickerBuilder.setTitleStringId("日期选择器");
        datePickerBuilder.setCancelStringId("取消");
        datePickerBuilder.setSureStringId("确定");

        datePickerBuilder.setYearText("年");
        datePickerBuilder.setMonthText("月");
        datePickerBuilder.setCyclic(false);
        // 最大值最小值
        datePickerBuilder.setMaxMillseconds(max);
        datePickerBuilder.setMinMillseconds(2L);
        datePickerBuilder.setCurrentMillseconds(Calendar.getInstance().getTimeInMillis());
        // 控制整体显示样式
        datePickerBuilder.setThemeColor(Color.parseColor("#00A6FF"));
        datePickerBuilder.setType(Type.YEAR_MONTH_DAY);
        datePickerBuilder.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color));
        datePickerBuilder.setWheelItemTextSelectorColor(Color.BLACK);
        datePickerBuilder.setWheelItemTextSize(12);
        datePicker = datePickerBuilder.build();

        // While a countdown runs, edits skip updatePhoneValidity. phone keeps the value it had
        // when the code was sent, the button stays disabled, and onFinish later enables the button
        // from that stored value.
        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(remainingMillis==null)
                    UserLoginResetPhoneActivity.this.updatePhoneValidity();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // smsCode and idCard mirror their fields on every change, so submitRebind reads the latest
        // text without touching the views.
        binding.smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                smsCode=String.valueOf(binding.smsCodeInput.getText());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.idCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                idCard=String.valueOf(binding.idCardInput.getText());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //发送验证码
        binding.sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLoginResetPhoneActivity.this.sendSmsCode();
        }
      });

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLoginResetPhoneActivity.this.submitRebind();
            }
        });


        binding.dateSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAdded keeps a second tap from adding the same dialog fragment while it is
                // already shown.
                if(!datePicker.isAdded()) datePicker.show(getSupportFragmentManager(),"TimeDialog");
            }
        });

    }

    /**
     * Drives the send button's label during the wait. Each tick also disables the button again, so
     * anything that enabled it mid-countdown is undone within a second.
     */
    class SmsCountDownTimer extends CountDownTimer{
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms left shows as 59s.
            long sec = millisUntilFinished / 1000;
            UserLoginResetPhoneActivity.this.binding.sendCodeButton.setText(sec +"s");
            remainingMillis=millisUntilFinished;
            UserLoginResetPhoneActivity.this.setSendCodeEnabled(false);
        }

        @Override
        public void onFinish() {
            UserLoginResetPhoneActivity.this.binding.sendCodeButton.setText("获取验证码");
            remainingMillis=null;
            countDownTimer.cancel();
            // After the wait, the button is enabled again only when the stored phone has exactly
            // 11 characters.
            if(UserLoginResetPhoneActivity.this.phone.length()==11){
                setSendCodeEnabled(true);
            }else{
                setSendCodeEnabled(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending ticks from writing to the binding after the screen is
        // destroyed.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

    public void showToast(String errMsg) {
        // Every message, whether sent by the server or written here, passes through
        // LanguageTranslator before display.
        errMsg =  new LanguageTranslator().translate(errMsg);
        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts a fresh 60-second countdown with 1-second ticks. When remainingMillis is set, it
     * instead replaces any running timer with one for the time left; for example, 42,000 ms left
     * gives a new 42-second timer. Cancelling first keeps two timers from updating the button at
     * once.
     */
    public void startCountDown(){
        if(remainingMillis==null) {
            countDownTimer = new SmsCountDownTimer(60000,1000);
            countDownTimer.start();
        }else{
            if(countDownTimer!=null){
                countDownTimer.cancel();
                countDownTimer=null;
            }
            countDownTimer = new SmsCountDownTimer(remainingMillis,1000);
            countDownTimer.start();
        }
    }

    public void sendSmsCode(){
        if(remainingMillis==null){
            // Today's date in yyyyMMdd form goes into the request parameters together with the
            // activity.
            String dateString = new SimpleDateFormat("yyyyMMdd").format(new Date());
            UserLoginResetPhoneRequestParams params = new UserLoginResetPhoneRequestParams(this,dateString);
            // Nothing happens while a request is already in flight. A null phone means the field
            // was never read, so the user is told no number was found.
            if(!isSending){
                if(phone!=null){
                    isSending=true;
                    // The button is disabled before launch so repeated taps cannot queue more
                    // requests.
                    setSendCodeEnabled(false);
                    HttpJsonTask.launch(context,new HttpJsonAsyncOptions(RequestType.POST, Urls.sendSmsCode.getValue(), params, token
                            , new UserLoginResetPhoneSmsCallback(this)));
                }else{
                    setSendCodeEnabled(true);
                    showToast("未获取手机号");
                }
            }

        }
    }

    public void updatePhoneValidity(){
        // The button is enabled only at exactly 11 characters; 10 or 12 both disable it.
        Integer length = binding.phoneInput.getText().length();
        phone=String.valueOf(binding.phoneInput.getText());
        if(length==11){
            setSendCodeEnabled(true);
        }else{
            setSendCodeEnabled(false);
        }
    }

    public void submitRebind(){
        // Fields are checked in a fixed order and only the first empty one is reported. The SMS
        // code is checked last and then compared in encoded form.
        if(this.idCard==null||"".equals(this.idCard)){
            showToast("请输入身份证号");
        }else if(this.inZentariaDate==null||"".equals(this.inZentariaDate)){
            showToast("请选择入厂日期");
        }else if(this.phone==null||"".equals(this.phone)){
            showToast("请填写手机号码");
        }else if(this.smsCode==null||"".equals(this.smsCode)){
            showToast("请填写短信验证码");
        }else {
            String hashedSmsCode=PasswordEncoder.encode(this.smsCode,32);
            if(!hashedSmsCode.equals(this.expectedCode)){
                showToast("短信验证码错误");
            }else{
                // The form data is serialized to a string and nested under json inside a wrapper
                // that names the interface path and method. That wrapper is what gets posted to
                // the webservice URL.
                JSONObject jsonObj = new JSONObject(){{
                    put("empNo", UserLoginResetPhoneActivity.this.empNo);
                    put("phone",UserLoginResetPhoneActivity.this.phone);
                    put("inZentariaDate", UserLoginResetPhoneActivity.this.inZentariaDate);
                    put("idCard",UserLoginResetPhoneActivity.this.idCard);
                }};

                JSONObject tmp = new JSONObject(){{
                    put("name","hrInterface/personBasic/updatePhone");
                    put("type", "POST");
                    put("json",jsonObj.toJSONString());
                }};

                HttpJsonTask.launch(context, new HttpJsonAsyncOptions(RequestType.POST, Urls.webservice.getRealValue(),
                        tmp, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String backInfo, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                        // A failed request shows nothing. On a reply, the data object's success
                        // flag decides whether the screen closes after showing msg; a false flag
                        // keeps it open for another try.
                        if (success) {
                            JSONObject  resData = JSONObject.parseObject(backInfo).getJSONObject("data");
                            Boolean suc = resData.getBoolean("success");
                            if(suc){
                                UserLoginResetPhoneActivity.this.showToast(resData.getString("msg"));
                                UserLoginResetPhoneActivity.this.finish();
                            }else{
                                UserLoginResetPhoneActivity.this.showToast(resData.getString("msg"));
                            }
                        }
                    }
                }));

            }
        }

    }

    /**
     * Background drawable and enabled state are always switched together, so the button's look
     * matches whether it accepts taps.
     */
    public void setSendCodeEnabled(boolean enabled){
        if(enabled){
            binding.sendCodeButton.setBackgroundResource(R.drawable.background_electronic_contract_rebind_phone_button_radius);
            binding.sendCodeButton.setEnabled(true);
        }else{
            binding.sendCodeButton.setBackgroundResource(R.drawable.background_electronic_contract_rebind_phone_button_cancel_radius);
            binding.sendCodeButton.setEnabled(false);
        }
    }

}
