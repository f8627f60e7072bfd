/*
 * Shows a consent screen for a pending login, built from intent extras: an app icon and name,
 * tappable user-agreement and privacy-policy links, and Agree and Refuse buttons. When NeedFace is
 * "1", Agree calls the externally supplied face-scan launcher and continues in onActivityResult;
 * otherwise it goes straight to submitScanLogin. submitScanLogin posts an encrypted
 * UAC-ScanQRLogin request. On IsOK "1", showSuccessAndFinish disables Agree, halves the window
 * opacity, shows GifSucceedDialog and closes the screen after three seconds.
 */
package com.ixletra.mylibrary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.rest.client.ConnectTypeHandler;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.mylibrary.R;
import com.zentaria.iportal.api.AppUtil;
import com.zentaria.iportal.bean.AgreementItem;
import com.zentaria.iportal.bean.PcScanLoginBean;
import com.zentaria.iportal.net.RestClientBuilder;
import com.zentaria.iportal.net.callback.IError;
import com.zentaria.iportal.net.callback.IFailure;
import com.zentaria.iportal.net.callback.ISuccess;
import com.ixletra.mylibrary.GifSucceedDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.WeakHashMap;

/**
 * OneID登录界面
 */

public class OneIDLogIn extends AppCompatActivity implements View.OnClickListener {

    /**
     * After onCreate, context and activity both point at this instance; the static helpers reach
     * the activity through getActivity.
     */
    private Context context;

    /**
     * 当前Activity
     */
    private Activity activity;
    private String userName, appName;

    /**
     * 用户协议TextView
     */
    private TextView userAgreementView;// 用户协议
    private TextView closeView;// 撤销
    private Button refuseButton;// 拒绝
    private Button agreeButton;// 同意
    private ImageView iconView;
    private TextView nameView;
    private TextView agreementText;



    /**
     * 用户协议URL
     */
    private String userAgreementUrl; // 用户协议
    private String privacyAgreementUrl; // 隐私协议
    private String empNo;
    /**
     * These default to empty strings, but onCreate overwrites each one from the intent, so any
     * extra that is absent leaves null.
     */
    private String icon = "", name = "", needFace = "", publicParam = "";



    /**
     * 跳转到人脸界面 回调接口
     */
    public interface FaceScanLauncher {
        /**
         * An implementation starts the face scan and must return its result to onActivityResult
         * with request code 1001 and rec_success set to true for the login to continue.
         */
        void launch(Activity activity, int requestCode);
    }

    /**
     * The launcher is static, so one is shared by every instance and must be set through
     * setFaceScanLauncher before Agree is tapped. While it is null, tapping Agree does nothing
     * when a face scan is required.
     */
    private static FaceScanLauncher faceScanLauncher;

    /**
     * 登录接口解析
     *
     */
    private void submitScanLogin(String emp_no, String qr_code, String appName) {
    // The request sends the employee number as User, the userName extra as UserName and the QR key
    // as Param, with UAC-ScanQRLogin naming the server function.
    String api = ConnectTypeHandler.API_URL;
    WeakHashMap<String, Object> params = new WeakHashMap();
    params.put("User", emp_no);
    params.put("UserName", this.userName);
    params.put("Param", qr_code);
    params.put("App", appName);
    params.put("Func", "UAC-ScanQRLogin");
    (new RestClientBuilder()).url(api)
            .apiid("YOUR_API_ID")
            .userKey("YOUR_USER_KEY")
            .isEncryption(true)
            .params(params)
            .success(new ISuccess() {

               public void onSuccess(String response) {
                  // Logs that a response arrived on every success.
                  Log.d("UAC-ScanQRLogin", "response received");
                  String json = AppUtil.getDecodePostResponseStr(response);
                  // A body that parses to null falls through to the generic login-failed toast;
                  // only an IsOK of "1" counts as success.
                  PcScanLoginBean pcScanLoginBean = JSON.parseObject(json, PcScanLoginBean.class);
                  Toast toast;
                  if(pcScanLoginBean != null) {
                     if("1".equals(pcScanLoginBean.getIsOK())) {
                        showSuccessAndFinish(OneIDLogIn.this);
                        return;
                     }

                     toast = Toast.makeText(OneIDLogIn.getActivity(OneIDLogIn.this), pcScanLoginBean.getMsg(), Toast.LENGTH_SHORT);
                  } else {
                     toast = Toast.makeText(OneIDLogIn.getActivity(OneIDLogIn.this), "登录失败，请重试！", Toast.LENGTH_SHORT);
                  }

                  toast.show();
               }
            })
            .error(new IError() {

               public void onError(int total, String content) {
                  // The error and failure callbacks show the same localized message, so a server
                  // error code and a transport failure look identical to the user.
                  Toast.makeText(OneIDLogIn.getActivity(OneIDLogIn.this), OneIDLogIn.this.getResources().getString(R.string.network_connection_abnormal), Toast.LENGTH_SHORT).show();
               }
            })
            .failure(new IFailure() {

               public void onFailure() {
                  Toast.makeText(OneIDLogIn.getActivity(OneIDLogIn.this), OneIDLogIn.this.getResources().getString(R.string.network_connection_abnormal), Toast.LENGTH_SHORT).show();
               }
            })
            .build().request();
}
    /**
     * The order matters. Agree is made unclickable first so it cannot submit again, the window is
     * dimmed to 0.5 before the dialog appears, and the dismiss listener later restores alpha 1.0.
     */
    public static void showSuccessAndFinish(final OneIDLogIn activity) {
        activity.agreeButton.setBackgroundResource(R.drawable.bg_one_id_login_argee_invalid);
        activity.agreeButton.setClickable(false);
        activity.setWindowAlpha(0.5F);
        Dialog dialog = new GifSucceedDialog(activity);
        dialog.show();
        dialog.setOnDismissListener(new DismissRestoreListener(activity));
        // A new Timer runs the task once after 3000 ms on its own thread, and FinishActivityTask
        // hands finish() back to the UI thread.
        Timer timer = new Timer();
        timer.schedule(new FinishActivityTask(activity), 3000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_oneidlogin_view1);
        context = this;
        activity = this;

        Intent intent = getIntent();
        icon = intent.getStringExtra("Icon");
        name = intent.getStringExtra("Name");
        needFace = intent.getStringExtra("NeedFace");
        intent.getStringExtra("AllowPassword");
        publicParam = intent.getStringExtra("PUBLIC_PARAM");
        userAgreementUrl = intent.getStringExtra("URL_USER_AGREEMENT");
        privacyAgreementUrl = intent.getStringExtra("URL_PRIVACY_AGREEMENT");
        empNo = intent.getStringExtra("EmpNo");
        userName = intent.getStringExtra("userName");
        appName = intent.getStringExtra("appName");

        userAgreementView = findViewById(R.id.tv_user_agreement);
        closeView = findViewById(R.id.tv_close);
        refuseButton = findViewById(R.id.btn_refuse);
        agreeButton = findViewById(R.id.btn_agree);
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        agreementText = findViewById(R.id.tv_access_content);
        // Only the exact string "1" selects the face-scan wording; null or any other value gets
        // the alternate text, matching the branch onClick takes.
        if("1".equals(needFace)){
            agreementText.setText(context.getResources().getString(R.string.scan_your_face));
        }else{
            agreementText.setText(context.getResources().getString(R.string.scan_your_face1));
        }

        userAgreementView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        ArrayList<AgreementItem> agreementList = new ArrayList<>();

        AgreementItem agreementItem=new AgreementItem();
        agreementItem.setName("《"+ context.getResources().getString(R.string.user_agreement)+"》");
        agreementItem.setUrl(this.userAgreementUrl);
        agreementList.add(agreementItem);

        AgreementItem agreementItem2=new AgreementItem();
        agreementItem2.setName("《"+context.getResources().getString(R.string.personal_privacy_policy)+"》");
        agreementItem2.setUrl(privacyAgreementUrl);
        agreementList.add(agreementItem2);

        // 构建协议文本
        String protocolText = context.getResources().getString(R.string.check)+agreementList.get(0).getName() + context. getResources().getString(R.string.and) + agreementList.get(1).getName();
        // 创建SpannableString对象
        SpannableString spannableString = new SpannableString(protocolText);
        // 遍历协议列表，为每个协议创建一个ClickableSpan并设置给SpannableString
        for (AgreementItem item : agreementList) {
            AgreementLinkSpan clickableSpan = new AgreementLinkSpan(new AgreementLinkListener(item));
            // Each span covers the first occurrence of the item's name. For example, with prefix
            // "A", user name "《U》" and conjunction "B", the text is "A《U》B《P》" and the user link
            // spans indices 1 to 4. If both names were identical, both spans would land on the
            // first copy.
            int startIndex = protocolText.indexOf(item.getName());
            int endIndex = protocolText.indexOf(item.getName()) + item.getName().length();
            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        userAgreementView.setText(spannableString);
        // 设置MovementMethod为LinkMovementMethod
        userAgreementView.setMovementMethod(LinkMovementMethod.getInstance());

        // Concatenating with an empty string turns a missing Icon or Name extra into the text
        // "null" instead of passing null on.
        Glide.with(activity).load("" + icon).into(iconView);
        nameView.setText(""+name);

    }

    /**
     * Returns the activity field assigned in onCreate, so it yields null if called before onCreate
     * has run.
     */
    public static Activity getActivity(OneIDLogIn activity) {
        return activity.activity;
    }

    /**
     * Setting alpha on the window's LayoutParams and reapplying them fades the whole screen. Any
     * exception is swallowed, so callers never fail here.
     */
    private void setWindowAlpha(float alpha) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    /**
     * 设置人脸扫描回调
     */
    public static void setFaceScanLauncher(FaceScanLauncher launcher) {
        faceScanLauncher = launcher;
    }

    /**
     * This static bridge lets DismissRestoreListener reach the private setWindowAlpha.
     */
    public static void updateWindowAlpha(OneIDLogIn activity, float alpha) {
        activity.setWindowAlpha(alpha);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The login continues only for request code 1001 with RESULT_OK and non-null data. Because
        // rec_success defaults to false, an absent flag silently stops the login.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            data.getStringExtra("face_data");
            boolean recSuccess = data.getBooleanExtra("rec_success", false);
            if (recSuccess) {
                // The QR key is the second comma-separated field of PUBLIC_PARAM, so "x,key,y"
                // gives "key". A value with no comma throws ArrayIndexOutOfBoundsException, and a
                // null value throws NullPointerException.
                String publicParamKey = publicParam.split(",")[1];
               submitScanLogin(empNo, publicParamKey, appName);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Close and Refuse both just finish the activity without sending anything to the server.
        if (R.id.tv_close == view.getId()||R.id.btn_refuse==view.getId()) {
            finish();
        } else  if (R.id.btn_agree == view.getId()) {
            if("1".equals(needFace)){
                if (faceScanLauncher!=null){
                    faceScanLauncher.launch(OneIDLogIn.this,1001);
                }


            }else{
                String publicParamKey = publicParam.split(",")[1];
               submitScanLogin(empNo, publicParamKey, appName);
            }

        }
    }

    /**
     * 自定义ClickableSpan类
     */
    public class AgreementLinkSpan extends ClickableSpan {

        /**
         * The span only forwards taps to this listener, so AgreementLinkListener decides what a
         * link does.
         */
        private final View.OnClickListener clickListener;

        public AgreementLinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false); // 去除下划线
            ds.setColor(getResources().getColor(R.color.blue02));// 设置颜色
        }
    }

    /**
     * 协议TextView监听类
     */
    public class AgreementLinkListener implements View.OnClickListener {

        private AgreementItem agreementItem;
        public AgreementLinkListener(AgreementItem agreementItem) {
            this.agreementItem = agreementItem;
        }

        @Override
        public void onClick(View v) {
            // Opens WebViewPolicyActivity with the item's URL as url and its bracketed name as
            // type, which that screen shows as its title.
            Intent in = new Intent(OneIDLogIn.this, WebViewPolicyActivity.class);
            in.putExtra("url", agreementItem.getUrl());
            in.putExtra("type", agreementItem.getName());
            startActivity(in);
        }
    }
}
