/*
 * Recovers a forgotten gesture password by SMS. onCreate wires up the code input, the resend timer
 * and the next button, then requests the bound phone number. proceed, called from outside this
 * class, shows the number and sends the first code. Each successful send starts a 60-second
 * countdown on the timer view. The next button checks only the code's length and hands the code to
 * the add screen.
 */
package com.valnovo.macfamily.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.databinding.PhoneVerifyBinding;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.MobileVerifyFourView;

/**
 * Forgotten gesture password: looks up the user's phone, sends it an SMS code and, with the code
 * entered, opens the add screen in "smsChange" mode, which resets the password with that code.
 */
public class GesturePointPasswordNewGetPhoneActivity extends AppCompatActivity {

    PhoneVerifyBinding binding;
    Context context;
    /**
     * Never assigned in this class; proceed displays whatever value it holds.
     */
    String phoneNo;
    /**
     * Starts empty, so the next button rejects input until the code view reports at least four
     * characters.
     */
    private String smCode = "";
    /**
     * Bound to the thread that constructs the activity. It drives the countdown, and onDestroy
     * clears it.
     */
    private final Handler handler = new Handler();
    /**
     * Remaining countdown seconds. At 0, the initial value, a tap on the timer sends a new code.
     */
    private int seconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = PhoneVerifyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtil2.applyActionBarStatus(this, getSupportActionBar());

        // Both callbacks store the current text, so a partly typed code also reaches smCode and is
        // caught by the length check.
        binding.dfr.setOnItemSelectListener(new MobileVerifyFourView.OnItemSelectListener() {
            @Override
            public void onInput(String inputText) {
                smCode = inputText;
            }

            @Override
            public void onInputFinish(String inputText) {
                smCode = inputText;
            }
        });
        binding.timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the countdown runs, so another code can be requested only
                // after it ends.
                if (seconds <= 0) {
                    sendCode();
                }
            }
        });
        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "123" shows the prompt and the screen stays open, while any four
                // characters pass.
                if (smCode == null || smCode.length() < 4) {
                    Toast.makeText(context, new LanguageTranslator().translate("请输入验证码"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code is not verified here. It is passed on, and this screen finishes so that
                // Back skips it.
                Intent intent = new Intent(context, GesturePointPasswordNewAddActivity.class);
                intent.putExtra("type", "smsChange");
                intent.putExtra("smCode", smCode);
                startActivity(intent);
                finish();
            }
        });

        // 查询绑定的手机号
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(RequestType.POST, Urls.getMobilePhone.getValue(),
                new GesturePointPhoneDefaults(this), AppUtil2.getToken(this), new GesturePointPhoneCallback(this)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title translation is requested again each time the screen
        // returns.
        LanguageTranslator.of(this);
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("忘记手势密码", new GesturePointPhoneTitleCallback(this)));
        batch.flush();
    }

    /**
     * The phone is known: show it and send the code.
     */
    public void proceed() {
        // Sends the first code immediately, without a timer tap.
        binding.text2.setText(phoneNo);
        sendCode();
    }

    private void sendCode() {
        // The body is an empty JSONObject, so only the token goes with the request.
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(RequestType.POST, Urls.sentHandSecretSM.getValue(),
                new JSONObject(), AppUtil2.getToken(this), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String jsonStr, HttpJsonAsyncOptions options) {
                if (success) {
                    // Only a successful send starts the countdown. A failure leaves the timer free
                    // to tap again.
                    countdown(60);
                }
            }
        }));
    }

    /**
     * Shows the remaining seconds and reposts itself every 1000 ms with one less. For example, 60
     * shows 60s, 59s, down to 1s; at 0 the resend text appears and posting stops. seconds tracks
     * left so the timer's click handler knows when a resend is allowed.
     */
    private void countdown(final int left) {
        seconds = left;
        if (left <= 0) {
            binding.timer.setText(new LanguageTranslator().translate("重新发送"));
            return;
        }
        binding.timer.setText(left + "s");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown(left - 1);
            }
        }, 1000);
    }

    public void showError(String hint) {
        // Public and never called in this class. It puts the hint in the no-phone text, in red.
        binding.noPhoneText.setText(hint);
        binding.noPhoneText.setTextColor(Color.RED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown steps so none of them update the views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
