/*
 * Collects a new gesture pattern, which must be drawn twice, and submits it to the server. The
 * first completed pattern with at least four points is kept in selectedPoints and shown in the
 * indicator. The second is compared with it after both pass through encodePattern. On a match, the
 * mode taken from the "type" extra selects one of three endpoints: save, update using the old
 * password extra, or update using an SMS code extra. A "0" handSecretResult shows a toast and
 * finishes with RESULT_OK after 1 s. Any other response or a mismatch shows an error and then
 * calls resetPattern, which makes the user start again from the first entry.
 */
package com.valnovo.macfamily.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.valnovo.macfamily.databinding.GesturePointPasswordNewAddBinding;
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

public class GesturePointPasswordNewAddActivity extends AppCompatActivity {
    /**
     * Default prompt; resetPattern, showError and onResume all put it back into the prompt.
     */
    private String hint="请输入您的手势密码";
    GesturePointPasswordNewAddBinding binding;
    private Context context;
    /**
     * Null while the first entry is awaited and the first entry once accepted. Only resetPattern
     * sets it back to null, so any error after the first entry forces both entries to be redrawn.
     */
    private List<Integer> selectedPoints = null;
    /**
     * Falls back to "create" when the intent has no "type" extra. A value other than "create",
     * "change" or "smsChange" means a matching second entry sends nothing.
     */
    private String mode="create";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        binding=GesturePointPasswordNewAddBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtil2.applyActionBarStatus(this, getSupportActionBar());

        // 从 Intent 读取操作类型
        mode=getIntent().getStringExtra("type")!=null?getIntent().getStringExtra("type"):"create";
        binding.lockerView.setOnPatternChangedListener(new OnPatternChangedListener() {
            @Override
            public void onStart(@NonNull PatternLockerView view) {

            }

            @Override
            public void onComplete(@NonNull PatternLockerView view, @NonNull List<Integer> pattern) {
                if (selectedPoints == null) {
                    // More than 3 means at least four cells. A three-cell pattern is rejected and
                    // leaves selectedPoints null, so the next pattern is again treated as the
                    // first entry.
                    if(pattern.size()>3){
                        // The JSON round trip stores a new list built from the pattern's JSON text
                        // instead of keeping the reference the listener received.
                        selectedPoints = JSON.parseObject(JSON.toJSONString(pattern), List.class); // 存储第一次的选择结果
                        binding.indicatorView.updateState(pattern,false);
                        new LanguageTranslator().translateView("请再次输入密码",binding.prompt);
                    }else{
                        showError("最少链接4个点，请重新输入");
                    }

                } else {
                    // Both entries are compared as encoded strings, and the second entry's
                    // encoding is the value submitted.
                    String p=encodePattern(selectedPoints);
                    String password=encodePattern(pattern);
                    if (p.equals(password)) {
                        if("create".equals(mode)){
                            saveNewPassword(password);
                        } else if ("change".equals(mode)) {
                            updatePassword(password);
                        } else if("smsChange".equals(mode)){
                            updatePasswordWithSmsCode(password);
                        }

                    } else {
                        // On a mismatch, the indicator shows the first entry in its error state
                        // and the locker is marked as an error. After 1000 ms, resetPattern
                        // discards the first entry too.
                        showError( "密码不一致，请重新输入密码");
                        binding.indicatorView.updateState(selectedPoints,true);
                        binding.lockerView.updateStatus(true);
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on a background thread, so the view reset is
                                // posted to the UI thread.
                                runOnUiThread(() -> resetPattern());
                            }
                        },1000);
                    }
                }
            }

            @Override
            public void onClear(@NonNull PatternLockerView view) {

            }

            @Override
            public void onChange(@NonNull PatternLockerView view, @NonNull List<Integer> pattern) {

            }

        });
    }
    @Override
    public void onResume() {
        super.onResume();
        LanguageTranslator.of(this);
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        // Translation is redone on every resume, covering only the title (through a callback) and
        // the prompt.
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("设置手势密码", new GesturePointAddTitleCallback(this)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem(hint,binding.prompt));
        batch.flush();
    }
    // 保存手势密码
    public void saveNewPassword(String password) {

        // Creation sends only the new encoded password.
        final JSONObject params = new JSONObject() {{
            put("password", password);
        }};

        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(RequestType.POST, Urls.saveCczjUserHandSecret.getValue(), params,
                AppUtil2.getToken(context),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean isValid, String jsonStr, HttpJsonAsyncOptions options) {
                        if (isValid) {
                            JSONObject jsonObject = JSON.parseObject(jsonStr);
                            Boolean handSecretResult= "0".equals(jsonObject.getString("handSecretResult"));
                            if(handSecretResult){
                                Toast.makeText(context,new LanguageTranslator().translate("创建成功"),Toast.LENGTH_SHORT).show();
                                // On success the screen closes 1000 ms after the toast appears,
                                // through finishWithResult.
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        finishWithResult();
                                    }
                                },1000);
                            }else{
                                // The server's error text is shown, and after 1000 ms both entries
                                // are cleared.
                                showError(jsonObject.getString("handSecretErrDesc"));
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(() -> resetPattern());
                                    }
                                },1000);
                            }

                        }
                    }
                }));
    }
    /**
     * Unlike the verification screen, no attempts are counted here. The prompt goes back to the
     * default hint after 1500 ms, while the resetPattern timers set it back sooner, at 1000 ms.
     */
    public void showError(String hint){
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.shake);
        String hint2 = new LanguageTranslator().translate(hint);
        binding.prompt.setText(hint2);
        binding.prompt.setTextColor(Color.RED);
        binding.prompt.startAnimation(animation);
        Timer timer = new Timer();
        // The timer fires on its own thread, so the views are changed on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // The qualified field is used because the parameter hint shadows it and holds
                    // the error text.
                    new LanguageTranslator().translateView(GesturePointPasswordNewAddActivity.this.hint,binding.prompt);
                    binding.prompt.setTextColor(Color.BLACK);
                });
            }
        }, 1500);
    }
    // 修改手势密码
    public void updatePassword(String password) {

        final JSONObject params = new JSONObject() {{
            // "password" is the old password passed in the intent; GesturePointPasswordNewActivity
            // sets it from the server's check response when it opens this screen in change mode.
            // "passwordNew" is the encoded second entry.
            put("password", getIntent().getStringExtra("password"));
            put("passwordNew", password);
        }};

        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(RequestType.POST, Urls.updateHandSecret.getValue(), params,
                AppUtil2.getToken(context),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean isValid, String jsonStr, HttpJsonAsyncOptions options) {
                        if (isValid) {
                            JSONObject jsonObject = JSON.parseObject(jsonStr);
                            Boolean handSecretResult= "0".equals(jsonObject.getString("handSecretResult"));
                            if(handSecretResult){
                                Toast.makeText(context,new LanguageTranslator().translate("修改成功"),Toast.LENGTH_SHORT).show();
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        finishWithResult();
                                    }
                                },1000);
                            }else{
                                showError(jsonObject.getString("handSecretErrDesc"));
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(() -> resetPattern());
                                    }
                                },1000);
                            }
                        }
                    }
                }));
    }
    // 通过短信验证码修改手势密码
    public void updatePasswordWithSmsCode(String password) {
        // The SMS-code path sends the new password and the "smCode" extra, with no old password.
        final JSONObject params = new JSONObject() {{
            put("password", password);
            put("smCode", getIntent().getStringExtra("smCode"));
        }};
        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(RequestType.POST, Urls.smUdateHandSecret.getValue(), params,
                AppUtil2.getToken(context),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean isValid, String jsonStr, HttpJsonAsyncOptions options) {
                        if (isValid) {
                            JSONObject jsonObject = JSON.parseObject(jsonStr);
                            Boolean handSecretResult= "0".equals(jsonObject.getString("handSecretResult"));
                            if(handSecretResult){
                                Toast.makeText(context,new LanguageTranslator().translate("修改成功"),Toast.LENGTH_SHORT).show();
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        finishWithResult();
                                    }
                                },1000);
                            }else{
                                showError(jsonObject.getString("handSecretErrDesc"));
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(() -> resetPattern());
                                    }
                                },1000);
                            }

                        }
                    }
                }));
    }
    /**
     * Maps each cell index through a fixed table and joins the results in drawing order, then
     * encodes the string with PasswordEncoder.encode and 32. For example, [0, 1, 2] becomes "147"
     * and [0, 3, 6] becomes "123" before encoding.
     */
    public String encodePattern(List<Integer> pattern){
        JSONObject keyMap = new JSONObject() {{
            put("0", "1");
            put("1", "4");
            put("2", "7");
            put("3", "2");
            put("4", "5");
            put("5", "8");
            put("6", "3");
            put("7", "6");
            put("8", "9");
        }};
        String p = "";
        for (int i=0;i<pattern.size();i++){
            p=p+keyMap.getString(String.valueOf(pattern.get(i)));
        }
        return PasswordEncoder.encode(p, 32);
    }
    /**
     * Returns RESULT_OK with an empty intent; callers get no data back from it.
     */
    public void finishWithResult(){
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        finish();
    }
    /**
     * Puts the screen back into the first-entry state: it clears the locker hits, the indicator
     * and selectedPoints, and restores the black default prompt.
     */
    public void resetPattern(){
        binding.lockerView.clearHitState();
        binding.indicatorView.updateState(null,false);
        selectedPoints=null;
        new LanguageTranslator().translateView(hint,binding.prompt);
        binding.prompt.setTextColor(Color.BLACK);
    }
}
