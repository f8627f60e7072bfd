/*
 * Runs the login screen. On creation it finishes the app's other tracked activities, then fetches
 * a server public key over HTTP. The login button is enabled only once a non-empty key has been
 * stored through SessionUtil. A login sends the upper-cased user number, the encrypted password
 * and device details. On success it stores a hash of the password in the local login_info table,
 * remembers the user number in shared preferences, saves the session token and opens the main
 * activity. Registration and password recovery are launched for a result, and the credentials they
 * return trigger an automatic login with autoRegist set.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.CcmMainActivity;
import com.valnovo.macfamily.ccm.activity.PasswordForgetActivity;
import com.valnovo.macfamily.ccm.activity.RegistActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.CcmFragmentActivity;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.LoginInfo;
import com.valnovo.macfamily.util.AppVersionUtil;
import com.valnovo.macfamily.util.StringUtil;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.http.LoginDbHelper;
import com.valnovo.macfamily.util.SessionUtil;
import outlined.helper.common.util.AndroidHelper;

import java.util.HashMap;
import java.util.Locale;

public class UserLoginFragment extends CcmFragment {
    /**
     * Holds "userNoLoginHis", which attemptLogin writes after each successful login and
     * fetchPublicKey reads to prefill the user number field.
     */
    private SharedPreferences sharedPrefs;
    private Button loginButton;
    private View registButton;
    private View forgetPassButton;
    private EditText userNoInput;
    private EditText passwordInput;
    /**
     * Counts delayed public-key retries; every scheduled retry shares it, and it is reset to zero
     * only in the branch that stops retrying.
     */
    private int retryCount = 0;

    public UserLoginFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled screen, leaves both inputs
        // untouched.
        if (resultCode != Activity.RESULT_OK)
            return;

        // The extra keys must match the ones the recovery and registration screens put; a missing
        // user number skips the automatic login entirely.
        if (requestCode == PASS_FETCH_CODE) {
            String userNo = data.getStringExtra("com.valnovo.macfamily.ccm.activity.PasswordForgetFragment.user_no");
            String userPass = data.getStringExtra("com.valnovo.macfamily.ccm.activity.PasswordForgetFragment.user_pass");
            if (userNo != null) {
                // Upper-cased the same way as the focus listener and attemptLogin, so the field
                // shows the form that will be sent.
                userNoInput.setText(userNo.toUpperCase(Locale.CHINESE));
                passwordInput.setText(userPass);
                // Passing true lets attemptLogin start a registration when the server replies that
                // the user does not exist.
                attemptLogin(true);
            }
        } else if (requestCode == REGIST_CODE) {
            String userNo = data.getStringExtra("com.valnovo.macfamily.ccm.activity.RegistFragment.user_no");
            String userPass = data.getStringExtra("com.valnovo.macfamily.ccm.activity.RegistFragment.user_pass");
            if (userNo != null) {
                userNoInput.setText(userNo.toUpperCase(Locale.CHINESE));
                passwordInput.setText(userPass);
                attemptLogin(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Assumes the application object is a CrashApplication; every tracked CCM activity except
        // the one hosting this fragment is finished, leaving the login screen on its own.
        CrashApplication app = (CrashApplication) getActivity().getApplicationContext();
        CcmFragmentActivity[] activities = app.getCcmActivities();
        for (Activity activity : activities)
            if (activity != getActivity())
                activity.finish();

        getActivity().getIntent().getExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_login, container, false);

        userNoInput = (EditText) view.findViewById(R.id.userNoInput);
        passwordInput = (EditText) view.findViewById(R.id.userPassInput);
        loginButton = (Button) view.findViewById(R.id.loginButton);
        registButton = view.findViewById(R.id.registBtn);
        forgetPassButton = view.findViewById(R.id.forgetPassBtn);

        // Starts disabled and is enabled only by fetchPublicKey after a key arrives, so a click
        // cannot send a login before SessionUtil holds a public key.
        loginButton.setEnabled(false);

        // Upper-cases the user number whenever the field loses focus, e.g. "ab12" becomes "AB12",
        // which matches what attemptLogin sends.
        userNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText editText = (EditText) v;
                    editText.setText(AndroidHelper.textOf(editText).toUpperCase(Locale.CHINESE));
                }
            }
        });

        passwordInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter logs in only when the password has non-blank text and only on key-down, so
                // the matching key-up does not send a second request; returning false lets the
                // field still handle the key itself.
                if (passwordInput.getText() != null && passwordInput.getText().toString().trim().length() > 0) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                        attemptLogin(false);
                    }
                }
                return false;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin(false);
            }
        });

        registButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RegistActivity.class);
                // The registered credentials come back through onActivityResult under REGIST_CODE.
                startActivityForResult(intent, REGIST_CODE);
            }
        });

        forgetPassButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PasswordForgetActivity.class);
                // Passes the current user number text so the recovery screen can start with it
                // filled in.
                intent.putExtra("com.valnovo.macfamily.ccm.activity.PasswordForgetFragment.user_no", userNoInput.getText().toString());
                startActivityForResult(intent, PASS_FETCH_CODE);
            }
        });

        // The key is requested each time the view is created, so a recreated view asks for it
        // again.
        fetchPublicKey();

        return view;
    }

    /**
     * Sends a GET to queryPK and reads "pubKey" from the JSON reply. A usable key enables the
     * button, stores the key in SessionUtil and prefills the remembered user number. A reply
     * without a key disables and greys the button. A failed request also disables the button and
     * schedules another attempt.
     */
    private void fetchPublicKey() {
        HttpJsonAsyncTask.start(getActivity(),
                new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET,
                        getString(R.string.queryPK), null, null,
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                            @Override
                            public void callback(boolean sendSuccess,
                                                 String responseInfo, HttpJsonAsyncOptions responseOptions) {
                                if (sendSuccess) {
                                    JSONObject responseJson = JSON.parseObject(responseInfo);
                                    // A null parse result is treated like a missing key, and an
                                    // empty "pubKey" string counts as a failed fetch as well.
                                    String publicKeyHex = responseJson != null ? responseJson.getString("pubKey") : null;
                                    if (publicKeyHex != null && publicKeyHex.length() > 0) {
                                        loginButton.setEnabled(true);
                                        SessionUtil.setPublicKey(publicKeyHex);

                                        String userNoLoginHis = sharedPrefs.getString("userNoLoginHis", null);
                                        // With a remembered user number, focus goes straight to
                                        // the password; otherwise it goes to the user number
                                        // field.
                                        if (userNoLoginHis != null) {
                                            userNoInput.setText(userNoLoginHis);
                                            passwordInput.requestFocus();
                                        } else
                                            userNoInput.requestFocus();

                                        Toast.makeText(getActivity(), "获得密钥成功，请输入用户名密码", Toast.LENGTH_SHORT).show();
                                    } else {
                                        loginButton.setEnabled(false);
                                        loginButton.setBackgroundColor(Color.LTGRAY);

                                        Toast.makeText(getActivity(), "获得密钥异常，请退出系统重新登录", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    loginButton.setEnabled(false);
                                    loginButton.setBackgroundColor(Color.LTGRAY);

                                    Toast.makeText(getActivity(), "获取密钥请求失败，系统重新请求中", Toast.LENGTH_SHORT).show();

                                    // retry up to five times, three seconds apart
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Trace: the first failure runs this with retryCount
                                            // 0, calls fetchPublicKey and raises it to 1.
                                            // Continued failures repeat this until a run sees 5,
                                            // gives up with a toast and resets it, so five retries
                                            // follow the first request.
                                            if (retryCount < 5) {
                                                fetchPublicKey();
                                                retryCount++;
                                            } else {
                                                retryCount = 0;
                                                Toast.makeText(getActivity(), "获取密钥请求失败，请退出系统重新登录", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, 3000);
                                }
                            }
                        }));
    }

    /**
     * Validates the inputs, then POSTs a form login to loginSingleUrl. When autoRegist is true and
     * the server says the user does not exist, it submits a registration with the same credentials
     * instead of only showing the error.
     */
    public void attemptLogin(final boolean autoRegist) {
        // Writes the upper-cased value back into the field so the screen shows exactly the user
        // number that is sent.
        final String userNo = userNoInput.getText() == null
                ? null : AndroidHelper.textOf(userNoInput).toUpperCase(Locale.CHINESE);
        userNoInput.setText(userNo);
        final String userPass = passwordInput.getText() == null
                ? null : AndroidHelper.textOf(passwordInput);

        // The blank checks use trim, but the password itself is sent untrimmed, so surrounding
        // spaces stay part of it.
        if (userNo == null || userNo.trim().length() == 0) {
            Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }

        if (userPass == null || userPass.trim().length() == 0) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap multipartOptions = AndroidHelper.newMap("userNo", userNo);
        // The password is encrypted by SessionUtil before it leaves the device, so this depends on
        // fetchPublicKey having stored a key.
        multipartOptions.put("password", StringUtil.stringify((Object) SessionUtil.encrypt(userPass)));
        multipartOptions.put("sysNo", "ccm");
        multipartOptions.put("appName", getString(R.string.app_name));
        multipartOptions.put("appVersion", AppVersionUtil.getVersionName(getActivity()));
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(
                Context.TELEPHONY_SERVICE);
        // Produces e.g. "android-" followed by the release string; clientName joins manufacturer
        // and model with a hyphen.
        multipartOptions.put("clientOs", AndroidHelper.newBuilder("android-").append(Build.VERSION.RELEASE).toString());
        multipartOptions.put("clientName", Build.MANUFACTURER + "-" + Build.MODEL);
        // The device id comes from TelephonyManager, which needs the telephony service to be
        // available.
        multipartOptions.put("clientImeiNo", telephonyManager.getDeviceId());

        WifiManager wifiMan = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan == null ? null : wifiMan.getConnectionInfo();
        // Sent as null when there is no Wi-Fi manager or no connection info.
        multipartOptions.put("clientMacAddress", wifiInf != null ? wifiInf.getMacAddress() : null);

        HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(
                HttpJsonAsyncOptions.RequestType.POST,
                getString(R.string.loginSingleUrl), multipartOptions, null,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                    @Override
                    public void callback(boolean sendSuccess, String responseInfo, HttpJsonAsyncOptions responseOptions) {
                        if (sendSuccess) {
                            JSONObject responseJson = JSON.parseObject(responseInfo);
                            // getBooleanValue yields false when "loginSuccess" is absent, so a
                            // reply without the flag takes the error branch.
                            if (responseJson.getBooleanValue("loginSuccess")) {
                                // Stores a hash of the password, never the plain text. A user
                                // number with no row gets a new login_info row, and an existing
                                // one has its password updated.
                                LoginDbHelper dbHelper = new LoginDbHelper(getActivity());
                                LoginInfo old = dbHelper.findByUserNo(userNo);
                                LoginInfo loginInfo = new LoginInfo();
                                loginInfo.setUserNo(userNo);
                                loginInfo.setPassword(LoginDbHelper.hashPassword(userPass));
                                if (old == null) {
                                    ContentValues values = new ContentValues();
                                    values.put("user_no", loginInfo.getUserNo());
                                    values.put("password", loginInfo.getPassword());

                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    db.insert("login_info", null, values);
                                } else {
                                    dbHelper.updatePassword(loginInfo);
                                }

                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Hides the soft keyboard before leaving the screen.
                                imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);

                                // commit writes synchronously, so the next successful key fetch
                                // prefills this user number.
                                sharedPrefs.edit().putString("userNoLoginHis", userNo).commit();

                                String sessionToken = responseJson.getString("token");

                                SessionUtil.saveToken(getActivity(), sessionToken);
                                Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();

                                // gotoMainFragment finishes the host activity; RESULT_OK is then
                                // set on it for whatever started it.
                                gotoMainFragment(userNo);
                                getActivity().setResult(Activity.RESULT_OK);
                            } else {
                                String remsg = responseJson.getString("loginErrorMsg");
                                // A missing error message is replaced by a fixed fallback text
                                // before being shown or checked.
                                remsg = remsg == null ? "未知错误" : remsg.trim();
                                if (autoRegist && remsg.indexOf("用户不存在") > -1) {
                                    // unknown user: register with the entered credentials
                                    JSONObject multipartOpts = new JSONObject();
                                    // The registration body nests the credentials under
                                    // "registUserInfo" and is sent as a JSON string rather than as
                                    // form fields; empNo reuses the user number.
                                    JSONObject registInfo = new JSONObject();
                                    multipartOpts.put("registUserInfo", registInfo);
                                    registInfo.put("userNo", userNo.trim());
                                    registInfo.put("userPassword", userPass);
                                    registInfo.put("empNo", userNo);

                                    HttpJsonAsyncTask.startWithProgress(false, getActivity(),
                                            new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST,
                                                    getString(R.string.registSubmitUrl), null, multipartOpts.toJSONString(),
                                                    new RegFragCallBack(UserLoginFragment.this)));
                                } else {
                                    Toast.makeText(getActivity(), remsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // A failed request only shows a toast; the inputs and the enabled
                            // button stay as they are, so the user can try again.
                            Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                });

        HttpJsonAsyncTask.startWithProgress(true, getActivity(), asyncOptions);
    }

    /**
     * Opens CcmMainActivity with the user number as an extra, then finishes the host activity so
     * Back does not return to the login screen.
     */
    protected void gotoMainFragment(String userNo) {
        Intent intent = new Intent(getActivity(), CcmMainActivity.class);
        intent.putExtra("userNo", userNo);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Distinguishes the two screens launched for a result when onActivityResult runs.
     */
    private static final int REGIST_CODE = 0;
    private static final int PASS_FETCH_CODE = 1;
}
