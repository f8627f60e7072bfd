/*
 * Runs the login screen. Building the view fetches a key from the server and wires the inputs. The
 * login button works in two stages chosen by smsCodeShown: a device check by user number, then a
 * full login through performLogin. performLogin encrypts the password, adds app and device details
 * and posts them. handleLoginResult parses the reply, stores the token and user, may send the user
 * to a required web page, and otherwise hands over to MainActivity and finishes the host activity.
 * Results from the register and forgot-password screens, and request code 3, come back into this
 * same path through onActivityResult.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.util.AppVersionUtil;
import com.valnovo.macfamily.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ChangePassActivity;
import com.valnovo.macfamily.activity.ChoiceLanguageActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.UserForgetActivity;
import com.valnovo.macfamily.activity.UserRegisterActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageJiePingActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DeviceIdProvider;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;
import text.JsonHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UserLoginFragment extends NavigableFragment {

    /**
     * Host activity, captured in onCreate. It is later cast to Activity to set a result or finish,
     * so it must be an Activity.
     */
    Context context;
    private EditText userNoInput;
    private EditText userPassInput;
    private EditText idCardNoInput;
    private EditText dateInInput;
    private TextView idCardNoValid;
    private TextView dateInValid;
    private TextView userNoLabel;
    private TextView userPassLabel;
    /**
     * Container for the extra verification fields. It is hidden whenever the user number is
     * edited.
     */
    View smsCodeContainer;

    private View registerButton;
    private View forgetPassButton;
    private ImageView zhaopinIcon;

    private TextView languageButton;

    TextView loginButton;
    View rootView;
    /**
     * Chooses the login-button stage: false runs the device check, true runs the full login. Every
     * user-number edit resets it to false, so changing the number forces the device check again.
     */
    boolean smsCodeShown = false;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment.
     */
    Handler mainHandler = new Handler();

    /**
     * Request codes 1 and 2 come from the register and forgot-password screens started below. Each
     * returns a user number and a password, which are filled in and submitted at once with isFlag
     * "N". Code 3 returns a raw login reply, handled as a successful call. A result other than OK
     * only moves focus back to the user-number field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user-number field is made editable again on every return, whatever the result.
        userNoInput.setEnabled(true);
        userNoInput.setFocusable(true);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String userNo = data.getStringExtra("userNo");
                String password = data.getStringExtra("password");
                userNoInput.setText(userNo);
                userPassInput.setText(password);
                performLogin("N");
            } else if (requestCode == 2) {
                String userNo = data.getStringExtra("userNo");
                String password = data.getStringExtra("password");
                userNoInput.setText(userNo);
                userPassInput.setText(password);
                performLogin("N");
            } else if (requestCode == 3) {
                // The "result" extra must hold the same JSON that a login call returns, because it
                // is parsed as one.
                handleLoginResult(true, data.getStringExtra("result"), false);
            }
        } else {
            userNoInput.requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true); // when use toolbar or actionbar, if you want show your icon on the bar, call this
        getActivity().setTitle(R.string.user_login_user_login);
        // context is set here, before onCreateView, which uses it for requests and intents.
        context = getActivity();
        // Any failure while stopping the message service is swallowed, including the application
        // not being a CrashApplication, so the login screen still opens.
        try {
            ((CrashApplication) getActivity().getApplication()).logoutMessageService();
        } catch (Exception e) {
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_user_login, container, false);
        // The key is requested asynchronously as soon as the layout is inflated;
        // KeyRequestCallback receives the reply.
        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(RequestType.GET, Urls.queryPk.getValue(), new KeyRequestCallback(UserLoginFragment.this)));
        loginButton = (TextView) rootView.findViewById(R.id.loginButton);
        languageButton = (TextView) rootView.findViewById(R.id.language_button);
        userNoInput = (EditText) rootView.findViewById(R.id.userNoInput);
        userPassInput = (EditText) rootView.findViewById(R.id.userPassInput);
        registerButton = rootView.findViewById(R.id.registBtn);
        forgetPassButton = rootView.findViewById(R.id.forgetPassBtn);
        smsCodeContainer = rootView.findViewById(R.id.smsCodeContainer);
        zhaopinIcon = rootView.findViewById(R.id.zhaopin_ico);
        idCardNoInput = rootView.findViewById(R.id.id_card_no);
        dateInInput = rootView.findViewById(R.id.date_in);
        idCardNoValid = rootView.findViewById(R.id.id_card_no_valid);
        dateInValid = rootView.findViewById(R.id.date_in_valid);
        userNoLabel = rootView.findViewById(R.id.userNoInputText);
        userPassLabel = rootView.findViewById(R.id.userPassInputText);

        // Opens the new-staff report web page in the in-app browser with its navigation bar shown.
        // goToCompleteIdInfo opens the same page.
        zhaopinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebPageActivity.class);
                StringBuilder sb = new StringBuilder();
                sb.append(Urls.base.getValue()).append("EHybridAppWeb/index.html#/newStaffReport");
                intent.putExtra("url", sb.toString());
                intent.putExtra("showNav", true);
                startActivity(intent);
            }
        });

        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChoiceLanguageActivity.class);
                startActivity(intent);
            }
        });

        userNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forces the user number to upper case. Rewriting the text calls this listener
                // again, but the second pass finds nothing to change and stops. The cursor is
                // moved to the end because setText resets it. Trimming only takes effect when the
                // case also changes: " ab" becomes "AB", but " AB" stays as typed.
                String original = s.toString().trim();
                String upperCased = original.toUpperCase(Locale.CHINESE);
                if (!original.equals(upperCased)) {
                    userNoInput.setText(upperCased);
                    userNoInput.setSelection(upperCased.length());
                }
                // Any edit hides the extra verification fields and drops back to the device-check
                // stage.
                if (smsCodeContainer.getVisibility() != View.GONE) {
                    smsCodeContainer.setVisibility(View.GONE);
                }
                smsCodeShown = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First stage. An empty user number shows a translated prompt. Otherwise the
                // button is disabled and labelled as verifying, the device id and user number go
                // to the device-validation endpoint, and DeviceLoginCallback decides what happens
                // next.
                if (!smsCodeShown) {
                    String userNo = JsonHelper.textOf(userNoInput);
                    if (userNo.length() == 0) {
                        new LanguageTranslator().translateWithCallback(getString(R.string.user_forget_empNo_hint), new ToastErrorCallback(UserLoginFragment.this));
                    } else {
                        loginButton.setEnabled(false);
                        loginButton.setText(new LanguageTranslator().translate(getString(R.string.user_login_verifying_user)));
                        String url = Urls.validUserDevice.getValue();
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("clientImeiNo", DeviceIdProvider.getDeviceId(context));
                        param.put("userNo", userNo);
                        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(RequestType.GET, url,
                                param, new DeviceLoginCallback(UserLoginFragment.this)));
                    }
                } else {
                    // Second stage. The user number is checked first, then the password, and only
                    // when both are present does performLogin run.
                    String userNo = JsonHelper.textOf(userNoInput).toUpperCase(Locale.CHINESE);
                    String password = userPassInput.getText().toString();
                    String idCard = idCardNoInput.getText() == null ? "" : idCardNoInput.getText().toString();
                    String dateIn = dateInInput.getText() == null ? "" : dateInInput.getText().toString();

                    if (userNo.length() == 0) {
                        // The button is re-enabled on each failed check in case the first stage
                        // left it disabled.
                        loginButton.setEnabled(true);
                        new LanguageTranslator().translateWithCallback(getString(R.string.user_login_please_enter_username), new ToastMessageListener(UserLoginFragment.this));
                    } else if (password.length() == 0) {
                        loginButton.setEnabled(true);
                        new LanguageTranslator().translateWithCallback(getString(R.string.user_login_login_error_please_refresh_the_page_and_try_again), new ToastResultCallback(UserLoginFragment.this));
                    } else {
                        performLogin("N");
                    }
                }
            }

        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserRegisterActivity.class);
                // Request code 1 is matched in onActivityResult, which fills in the new account
                // and logs in with it.
                startActivityForResult(intent, 1);
            }
        });

        forgetPassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserForgetActivity.class);
                // Request code 2 is handled the same way as code 1.
                startActivityForResult(intent, 2);
            }
        });

        //当前用户
        String userno = AppUtil2.getHistoryUserNo();
        // Fills in the last user who logged in. The upper-casing watcher is already attached, so
        // this setText also passes through it.
        if (userno != null)
            userNoInput.setText(userno);

        // Refreshes the list of available languages each time the view is built.
        LanguageTranslator.of(getActivity()).fetchLanguageList();
        TextView einner = rootView.findViewById(R.id.law_num);
        // Tapping the filing number opens a public web site in the device's browser through
        // ACTION_VIEW.
        einner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,   // The
                        // action
                        // to
                        // display a web page.
                        Uri.parse("https://beian.miit.gov.cn")); // The
                // Url
                // to
                // fetch.
                startActivity(intent);    // Try
                // to
                // launch
                // the
                // activity
                // with
                // that intent.
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LanguageTranslator translator = LanguageTranslator.of(getActivity());

        // Each resume rebuilds one translation batch for the six labels and hints and sends it
        // with a single flush. The four items bound to a view get their text set directly; the two
        // hint items deliver their text through callbacks.
        final LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        JSONObject item1 = LanguageTranslator.TranslationBatch.createItem("工号", rootView.findViewById(R.id.userNoInputText));
        batch.items.add(item1);

        JSONObject item2 = LanguageTranslator.TranslationBatch.createItem("工号 / 用户名", new UserNoHintCallback(this));
        batch.items.add(item2);

        JSONObject item3 = LanguageTranslator.TranslationBatch.createItem("密码", rootView.findViewById(R.id.userPassInputText));
        batch.items.add(item3);

        JSONObject item4 = LanguageTranslator.TranslationBatch.createItem("密码（初始密码为身份证后6位）", new PasswordHintCallback(this));
        batch.items.add(item4);

        JSONObject item5 = LanguageTranslator.TranslationBatch.createItem("登录", rootView.findViewById(R.id.loginButton));
        batch.items.add(item5);

        JSONObject item6 = LanguageTranslator.TranslationBatch.createItem("忘记密码", rootView.findViewById(R.id.forgetPassBtn));
        batch.items.add(item6);

        batch.flush();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds and posts the full login request. The id-card and join-date fields are sent as empty
     * strings when their Editable is null. Every call in this class passes isFlag "N", and the
     * value is sent to the server unchanged.
     */
    final void performLogin(String isFlag) {
        String userNo = JsonHelper.textOf(userNoInput).toUpperCase(Locale.CHINESE);
        String password = userPassInput.getText().toString();

        String idCard = "";
        Editable idCardNoEdit = idCardNoInput.getText();
        if (idCardNoEdit != null)
            idCard = idCardNoInput.getText().toString();

        String dateIn = "";
        Editable dateInEdit = dateInInput.getText();
        if (dateInEdit != null)
            dateIn = dateInInput.getText().toString();

        //加密
        password = AppUtil2.encryptRsa(password);

        // The password has already been replaced by the result of encryptRsa, so the typed text
        // itself is never put in the map. The app version goes under two keys, appVersion and
        // loginAppVersion.
        HashMap params = JsonHelper.mapOf("sysNo", "macf");
        params.put("appName", getString(R.string.app_name));
        params.put("appVersion", AppVersionUtil.getVersionName(context));
        params.put("clientOs", "android-" + Build.VERSION.RELEASE);
        params.put("clientName", Build.MANUFACTURER + "-" + Build.MODEL);
        params.put("clientImeiNo", DeviceIdProvider.getDeviceId(context));
        params.put("loginAppVersion", AppVersionUtil.getVersionName(context));
        params.put("loginTerminalSimOs", "android");
        params.put("loginAppName", AppVersionUtil.getAppName(context));
        // A missing Wi-Fi service or connection sends a null MAC. On recent Android versions the
        // platform returns a fixed placeholder instead of the real address.
        WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi_service != null ? wifi_service.getConnectionInfo() : null;
        String mac = wifiInfo != null ? wifiInfo.getMacAddress() : null;

        password = StringUtil.stringify((Object) password);

        params.put("clientMacAddress", mac);
        params.put("userNo", userNo);
        params.put("passwd", password);
        params.put("isFlag", isFlag);
        params.put("idCardNo", idCard);
        params.put("inDate", dateIn);

        // The button is disabled so a second tap cannot send a parallel login; handleLoginResult
        // enables it again.
        loginButton.setEnabled(false);
        loginButton.setText(new LanguageTranslator().translate(getString(R.string.user_login_logging_in)));
        String url = Urls.login.getValue();
        // Every outcome, success or failure, goes to handleLoginResult with b false, so the normal
        // user-storing branch runs.
        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(RequestType.POST, url, params, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String content, HttpJsonAsyncOptions options) {
                handleLoginResult(success, content, false);
            }
        }));
    }

    /**
     * Opens the new-staff report page, where a recent hire fills in the missing ID information.
     */
    static void goToCompleteIdInfo(UserLoginFragment fragment) {
        // When the fragment is detached there is no activity to start from, so nothing happens.
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), WebPageActivity.class);
            intent.putExtra("url", Urls.base.getValue() + "EHybridAppWeb/index.html#/newStaffReport");
            intent.putExtra("showNav", true);
            fragment.startActivity(intent);
        }
    }

    /**
     * Parses a login reply. A successful call with loginSuccess true stores the token and user,
     * then takes the first exit that applies: the health-registration page, the care-survey page,
     * or the normal handoff. loginSuccess false shows the server's loginMessage. A failed call
     * shows errormessage if the body parses, and then refocuses the user number.
     */
    private void handleLoginResult(boolean success, String content, boolean b) {
        loginButton.setEnabled(true);
        loginButton.setText(new LanguageTranslator().translate(getString(R.string.user_login_logging_in)));
        if (success) {
            final JSONObject contentJson = JSON.parseObject(content);
            // getBooleanValue treats a missing key as false, so a reply without loginSuccess
            // counts as a failed login.
            if (contentJson.getBooleanValue("loginSuccess")) {

                // STORE login user info
                final boolean ownToTestDept = contentJson.getBoolean("ownToTestDept") == null ? false : contentJson.getBoolean("ownToTestDept").booleanValue();
                // The token is saved first so that requests started below, such as the register
                // query, can read it through getToken.
                AppUtil2.saveToken(context, contentJson.getString("token"));
                final JSONObject userInfo = contentJson.getJSONObject("loginUserInfo");

                if (b) {
                    String url = Urls.uploadWeChatHeadImg.getValue();
                    HashMap param = new HashMap();
                    throw new NullPointerException();
                } else {
                    // The user is decoded with the same timestamp pattern as other replies and
                    // saved before any redirect, so the redirect pages find a stored user.
                    Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    LoginUser user = (LoginUser) gson.fromJson(userInfo.toJSONString(), new TypeToken<LoginUser>() {
                    }.getType());
                    AppUtil2.saveLoginUser(context, user);
                    //ED员工健康登记
                    if ("ED".equals(user.getEmpTypeNo()) && !"Y".equals(user.getIsHarmSure())) {
                        // ED-type employees who have not confirmed the health item must fill in
                        // that page first. Returning here skips the handoff, the message-service
                        // login and finishing this screen.
                        Intent intent = new Intent(context, WebPageActivity.class);
                        StringBuilder sb = new StringBuilder();
                        sb.append(Urls.base.getValue()).append("main/employeService/staffHealthEdLogin.jsp");
                        intent.putExtra("url", sb.toString());
                        context.startActivity(intent);
                        return;
                    }

                    // At these two sites, an employee who has not finished the care survey is sent
                    // to it instead. The LSCD check ignores case; MCCD must match exactly.
                    if ("MCCD".equals(user.getSiteNo()) || "LSCD".equalsIgnoreCase(user.getSiteNo())) {
                        if (!"Y".equals(user.getIsEmpCareSurvey())) {
                            Intent intent = new Intent(context, WebPageJiePingActivity.class);
                            StringBuilder sb = new StringBuilder();
                            sb.append(Urls.base.getValue()).append("/register/empCareSurvey.jsp");
                            intent.putExtra("url", sb.toString());
                            context.startActivity(intent);
                            return;
                        }
                    }

                    //入职未满2个月时查询入职登记信息
                    Calendar nowCal = (Calendar) Calendar.getInstance().clone();
                    // The cutoff is now minus two calendar months. Calendar clamps the day, so
                    // going back from day 31 lands on the last day of a shorter month. A join date
                    // after the cutoff starts the register query.
                    nowCal.add(Calendar.MONTH, -2);
                    // Any failure here is swallowed so the login goes on. EmpRegisterCallback
                    // handles the query's reply.
                    try {
                        if ((user.getDatIn() != null) && user.getDatIn().after(nowCal.getTime())) {
                            String url = Urls.queryRegisterEmp.getValue();
                            HttpJsonTask.launch(context,
                                    new HttpJsonAsyncOptions(RequestType.POST, url, new LoginUserParams(UserLoginFragment.this, user), AppUtil2.getToken(context),
                                            new EmpRegisterCallback(UserLoginFragment.this)));
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // Tags crash reports with the user number. When no floating-ad list has
                        // been saved yet, MainActivity gets the user early. Any exception in this
                        // block is printed and the login continues.
                        CrashReport.setUserId(user.getUserNo());
                        //保存完用户信息
                        //初始化数据(如果没有保存过浮标广告，则进行查询浮标广告)
                        String s = AppUtil2.getPreference(MainActivity.instance, "AllFloatAdvert");
                        if (s == null || "".equals(s)) {
                            MainActivity.instance.onLoginUserLoaded(userInfo);
                        }
                    } catch (Exception ex) {
                        System.out.println(ex);
                    }

                    // Everything in this block needs an attached fragment and is skipped when it
                    // is detached.
                    if (getActivity() != null) {
                        Map<String, JSONObject> mapAction = new HashMap<>();
                        // Welcome-page ads are read as a JSON array and keyed by fileName, so a
                        // later entry with the same fileName replaces an earlier one. Only the
                        // entry named "show" is passed on, serialized, to the next screen as flag.
                        SharedPreferences preferences = getContext().getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS);
                        String Welcome = preferences.getString("WelcomePageAdvert", null);
                        //检查是否有欢迎页广告
                        if (Welcome != null && !Welcome.equals("")) {
                            JSONArray jA = JSON.parseArray(Welcome);
                            for (int i = 0; i < jA.size(); i++) {
                                JSONObject o = jA.getJSONObject(i);
                                mapAction.put(o.getString("fileName"), o);
                            }
                        }

                        String flag = null;
                        if (mapAction.get("show") != null) {
                            flag = mapAction.get("show").toJSONString();
                        }

                        // There are two handoffs. If MainActivity already exists, this screen
                        // returns a result to it; otherwise a new MainActivity is started with the
                        // ad flag. In both cases a reply with isInitialPass "Y" goes to the
                        // password-change screen instead.
                        if (MainActivity.instance != null) {
                            if ("Y".equals(contentJson.getString("isInitialPass"))) {
                                Intent intent = new Intent(getActivity(), ChangePassActivity.class);
                                intent.putExtra("login.isInitialPass", "Y");
                                if (flag != null)
                                    intent.putExtra("login.param", flag);
                                startActivity(intent);
                            } else {
                                // MainActivity receives the user before the result is set and this
                                // activity finishes.
                                MainActivity.instance.onLoginUserLoaded(userInfo);

                                new LanguageTranslator().translateWithCallback(getString(R.string.user_login_login_successful), new LanguageTranslator.TextCallback() {
                                    @Override
                                    public void onText(String text) {
                                        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                //for活动---开始
                                Intent broadCastIntent = new Intent();
                                // Sends a bare broadcast of the message-received action, with no
                                // extras, so its receivers run once after login.
                                broadCastIntent.setAction("com.valnovo.macfamily.msgService.MESSAGE_RECEIVED");
                                context.sendBroadcast(broadCastIntent);
                                //for活动---结束
                                Intent data = new Intent();
                                // Returns the raw loginUserInfo JSON to the caller under this key.
                                data.putExtra("com.valnovo.macfamily.activity.UserLoginFragment.loginuser", userInfo.toJSONString());
                                ((Activity) context).setResult(Activity.RESULT_OK, data);
                            }
                            ((Activity) context).finish();
                        } else {
                            if ("Y".equals(contentJson.getString("isInitialPass"))) {
                                Intent intent = new Intent(getActivity(), ChangePassActivity.class);
                                intent.putExtra("login.isInitialPass", "Y");
                                if (flag != null)
                                    intent.putExtra("login.param", flag);

                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("param", flag);
                                startActivity(intent);
                            }
                            ((Activity) context).finish();
                            // MainActivity.instance can still be null here because the new
                            // activity has only been requested; the catch covers that case.
                            try {
                                MainActivity.instance.onLoginUserLoaded(userInfo);
                            } catch (Exception e) {
                            }
                        }
                        Log.i("UserLogin", "-----------------361putUser" + user.getUserNo());
                        // The message service starts after the handoff, and any failure is
                        // ignored.
                        try {
                            ((CrashApplication) ((Activity) context).getApplication()).loginMessageService();
                        } catch (Exception e) {
                        }
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    LanguageTranslator.of(getActivity()).fetchLanguageList();
                }
            } else {
                // The server's loginMessage is translated and shown. The button was already
                // re-enabled at the top of this method.
                String msg = contentJson.getString("loginMessage");
                new LanguageTranslator().translateWithCallback(msg, new LanguageTranslator.TextCallback() {
                    @Override
                    public void onText(String text) {
                        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            try {
                // The body of a failed call may not be valid JSON. A parse error is ignored, and
                // focus still moves back to the user-number field.
                JSONObject rspData = JSON.parseObject(content);
                String msg = rspData.getString("errormessage");
                new LanguageTranslator().translateWithCallback(msg, new LanguageTranslator.TextCallback() {
                    @Override
                    public void onText(String text) {
                        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception ignore) {
            }
            userNoInput.requestFocus();
        }
    }
}
