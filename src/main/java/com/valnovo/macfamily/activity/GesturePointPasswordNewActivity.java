/*
 * Verifies a drawn gesture pattern against the server and then either returns to the caller or
 * opens the screen for setting a new pattern. onCreate wires the pattern view, reads the "type"
 * extra and asks the server whether a gesture secret exists. Each completed pattern is turned into
 * a string through GesturePointKeyMap, encoded and posted to checkHandSecret. A "0"
 * handSecretResult goes to onPasswordVerified; any other result goes to showError. showError
 * counts down remainingAttempts, which persists across attempts, and closes the screen with
 * RESULT_CANCELED when it reaches zero.
 */
package com.valnovo.macfamily.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.databinding.GesturePointPasswordNewBinding;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.github.ihsg.patternlocker.OnPatternChangedListener;
import com.github.ihsg.patternlocker.PatternLockerView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import com.valnovo.macfamily.util.PasswordEncoder;

public class GesturePointPasswordNewActivity extends AppCompatActivity {

    GesturePointPasswordNewBinding binding;
    Context context;
    /**
     * Default prompt text; onResume translates it into the prompt, and showError restores it there
     * after each error.
     */
    private String hint="请输入您的手势密码";
    /**
     * Decremented once per server rejection in showError and reset to 5 only by
     * onPasswordVerified, so the fifth rejection in a row brings it to 0 and closes the screen.
     */
    private Integer remainingAttempts=5;
    /**
     * Stays "normal" unless the launching intent supplies a "type" extra; onPasswordVerified
     * branches on it.
     */
    private String type="normal";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context=this;
        binding=GesturePointPasswordNewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtil2.applyActionBarStatus(this, getSupportActionBar());

        // 设置图案完成监听
        binding.patternLockView.setOnPatternChangedListener(new OnPatternChangedListener() {
            @Override
            public void onStart(@NonNull PatternLockerView view) {
            }

            @Override
            public void onChange(@NonNull PatternLockerView view, @NonNull List<Integer> pattern) {
            }

            @Override
            public void onClear(@NonNull PatternLockerView view) {
            }

            @Override
            public void onComplete(@NonNull PatternLockerView view, @NonNull List<Integer> pattern) {
                // Cell indexes are mapped in the order they were drawn and concatenated, so the
                // same cells drawn in another order give a different string.
                GesturePointKeyMap keyMap=new GesturePointKeyMap(GesturePointPasswordNewActivity.this);
                String p = "";
                for (int i=0;i<pattern.size();i++){
                    p=p+keyMap.getString(String.valueOf(pattern.get(i)));
                }
                // The encoded string, not the raw index list, is what checkPassword sends.
                String password=PasswordEncoder.encode(p, 32);
                checkPassword(password);
            }
        });
        if(getIntent().getStringExtra("type")!=null){
            type=getIntent().getStringExtra("type");
        }
        if("change".equals(type)){
            binding.action.setVisibility(View.GONE);
        }
        binding.forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GesturePointPasswordNewGetPhoneActivity.class);
                startActivity(intent);
            }
        });
        // Opens a second instance of this activity with type "change", so a successful check there
        // goes to the new-pattern screen instead of returning a result.
        binding.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GesturePointPasswordNewActivity.class);
                intent.putExtra("type","change");
                startActivity(intent);
            }
        });

        // 查询是否已设置手势密码
        isExistCcommonHandSecret();

    }
    @Override
    public void onResume() {
        super.onResume();
        // The batch is rebuilt and flushed on every resume, not only once in onCreate, covering
        // the title (through a callback), the prompt and both button labels.
        LanguageTranslator.of(this);
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("验证手势密码", new GesturePointTitleCallback(this)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem(hint,binding.prompt));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("忘记密码",binding.forget));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("修改手势密码",binding.change));
        batch.flush();
    }
    /**
     * 查询是否已设置手势密码
     * */
    private void isExistCcommonHandSecret(){
        // The response is handled by HandSecretCallback, not by this activity.
        UserNoParams params = new UserNoParams(this);
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(RequestType.POST, Urls.isExistHandSecret.getValue(), params,
                AppUtil2.getToken(context), new HandSecretCallback(this)));
    }

    // 验证手势密码是否正确
    public void checkPassword(String password) {
        // Double-brace initialisation builds an anonymous JSONObject subclass holding only the
        // encoded password.
        final JSONObject params = new JSONObject() {{
            put("password", password);
        }};

        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(RequestType.POST, Urls.checkHandSecret.getValue(), params,
                AppUtil2.getToken(context),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean isValid, String jsonStr, HttpJsonAsyncOptions options) {
                        // When isValid is false nothing happens: the prompt stays unchanged and
                        // remainingAttempts is not decremented.
                        if (isValid) {
                            JSONObject jsonObject = JSON.parseObject(jsonStr);
                            // Only the exact string "0" counts as success; a missing field or any
                            // other value takes the error branch.
                            Boolean handSecretResult= "0".equals(jsonObject.getString("handSecretResult"));
                            if(handSecretResult){
                                // The value passed on is the password returned by the server, not
                                // the locally encoded one.
                                String password1=jsonObject.getString("password");
                                onPasswordVerified(password1);
                            }else{
                                // The locker is put into its error state before the message is
                                // shown.
                                binding.patternLockView.updateStatus(true);
                                showError(jsonObject.getString("handSecretErrDesc"));
                            }


                        }
                    }
                }));
    }
    /**
     * Shows the translated server message in red with a shake, then uses one attempt. Example: on
     * the first rejection remainingAttempts goes from 5 to 4, and the toast is the translated
     * "输入错误，您还有", then 4, then the translated "次机会".
     */
    public void showError(String hint){
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.shake);
        String hint1 = new LanguageTranslator().translate(hint);
        binding.prompt.setText(hint1);
        binding.prompt.setTextColor(Color.RED);
        binding.prompt.startAnimation(animation);
        remainingAttempts--;
        if (remainingAttempts > 0) {
            // 处理错误输入的情况
            // 显示提示消息
            LanguageTranslator translator = new LanguageTranslator();
            // Both fragments are translated in one batch, and the number is read when the callback
            // runs.
            translator.translateBatch(new LanguageTranslator.BatchResultCallback() {
                @Override
                public void onResult(JSONObject out) {
                    Toast.makeText(context, LanguageTranslator.getStringOrEmpty(out,"输入错误，您还有") + remainingAttempts+ LanguageTranslator.getStringOrEmpty(out,"次机会"), Toast.LENGTH_SHORT).show();
                }
            },"输入错误，您还有","次机会");

        }else {
            Toast.makeText(context, new LanguageTranslator().translate("输入错误次数太多"), Toast.LENGTH_SHORT).show();
            // 延迟一秒后关闭页面
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    setResult(RESULT_CANCELED, intent);
                    GesturePointPasswordNewActivity.this.finish();
                }
            }, 1000); // 延迟一秒关闭页面
        }

        Timer timer2 = new Timer();
        // Restores the default hint after 1.5 s on every error, including the last one. The timer
        // fires on its own thread, so the views are changed on the UI thread.
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // The qualified field is needed because the parameter named hint shadows it
                    // and holds the error text.
                    new LanguageTranslator().translateView(GesturePointPasswordNewActivity.this.hint,binding.prompt);
                    binding.prompt.setTextColor(Color.BLACK);
                });
            }
        }, 1500);
    }
    /**
     * A success resets the counter and stores the server password in the static AppUtil2.lastValue
     * before branching. A type other than "normal" or "change" leaves the screen open.
     */
    public void onPasswordVerified(String password){
        remainingAttempts=5;
        AppUtil2.lastValue=password;
        switch(type) {
        case "normal":
            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            finish();
            break;
        case "change":
            // The server password goes along as the "password" extra, which the add screen's
            // updatePassword sends as the old password. This screen finishes, so going back does
            // not return to it.
            Intent intent = new Intent(this, GesturePointPasswordNewAddActivity.class);
            intent.putExtra("password",password);
            intent.putExtra("type",type);
            startActivity(intent);
            finish();
            break;
        }
    }
}
