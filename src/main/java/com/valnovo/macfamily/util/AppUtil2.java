/*
 * Static helpers that keep the signed-in user's state and app settings, talk to the backend
 * through HttpJsonTask, encrypt with RSA and style the status bar. The token and the login user's
 * JSON are written both to default SharedPreferences and to BackupStore; reads try preferences
 * first and fall back to the BackupStore copy, writing it back. Settings use the
 * "AppConfig.preference_name" file, while tokens, user data and session ids use default
 * preferences. Static fields cache the user, the preferences and the RSA key. loadPublicKey must
 * run before encryptRsa can return anything, and initReporter must run before logEvent.
 */
package com.valnovo.macfamily.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.ConnectType;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;

import text.JsonHelper;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Every member is static, so the fields below are shared by all callers in the process and live
 * until it ends; only the preference and BackupStore copies outlive the process.
 */
public class AppUtil2 {

    /**
     * The same key names the token in default preferences and in the BackupStore, which is what
     * lets getToken fall back from one to the other.
     */
    private static final String TOKEN_KEY = "com.valnovo.macfamily.activity.token_mob";

    /**
     * The cached history number; it may be null and is overwritten by loadLoginUser, saveLoginUser
     * and getHistoryUserNo.
     */
    private static String historyUserNo;

    /**
     * Taken from the Context of the first getPrefs call and reused for every later call, whatever
     * Context those calls pass.
     */
    private static SharedPreferences prefs;

    /**
     * Null until loadLoginUser or saveLoginUser fills it; getLoginUser only goes to storage while
     * it is null.
     */
    private static LoginUser loginUser;

    /**
     * Set only by a successful loadPublicKey; a failed load leaves the previous key in place.
     */
    private static Key publicKey;

    /**
     * Set by initReporter; logEvent dereferences it without a check, so it throws until
     * initReporter has run.
     */
    private static IWXAPI reporter;

    public static String lastValue;

    /**
     * Fills a mini-program launch request from the OpenSDK (key as userName, value as path, logTag
     * as extData) and sends it through the reporter.
     */
    public static void logEvent(String key, String value, String logTag) {
        WXLaunchMiniProgram.Req event = new WXLaunchMiniProgram.Req();
        event.userName = key;
        event.path = value;
        event.extData = logTag;
        reporter.sendReq(event);
    }

    public static void initReporter(Context context, String appId) {
        // The third argument asks the SDK to check the app signature; registering the appId is
        // required before sendReq.
        reporter = WXAPIFactory.createWXAPI(context, appId, true);
        reporter.registerApp(appId);
    }

    /**
     * A missing key reads as "{}", so callers that parse the result as JSON get an empty object
     * rather than null.
     */
    public static String getConfig(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
        return  preferences.getString(key, "{}");
    }

    public static void putConfig(Context context, String key,String value) {
        SharedPreferences preferences = context.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
        // commit writes synchronously, so a read that follows, even from another process opening
        // the file in multi-process mode, sees the value; its boolean result is dropped.
        preferences.edit().putString(key, value).commit();
    }

    public static void putConfigInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
        preferences.edit().putInt(key, value).commit();
    }

    public static String getFloatAdvertState(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
        // Null means no state has been stored; setFloatAdvertState writes this key.
        return preferences.getString("FloatAdvertState", null);
    }

    public static void setFloatAdvertState(Context context, String state) {
        SharedPreferences preferences = context.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
        preferences.edit().putString("FloatAdvertState", state).commit();
    }

    public static void setFloatAdvert(Context context, String state) {
        SharedPreferences preferences = context.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
        // "FloatAdvert" is a separate key from "FloatAdvertState" and "FloatAdvertShow", so the
        // three values are stored independently.
        preferences.edit().putString("FloatAdvert", state).commit();
    }

    public static void setFloatAdvertShow(Context context, String state) {
        SharedPreferences preferences = context.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
        preferences.edit().putString("FloatAdvertShow", state).commit();
    }

    /**
     * The show info written by setFloatAdvertShow, or null when none is stored yet.
     */
    public static String getFloatAdvertShowInfo(Context context) {
        return getPreference(context, "FloatAdvertShow");
    }

    /**
     * The welcome adverts (fileName, staySeconds, ...) that the start screen plays.
     */
    public static void saveAdvertList(Context context, String adverts) {
        putConfig(context, "WelcomePageAdvert", adverts);
    }

    /**
     * Like getConfig, but a missing key reads as null.
     */
    public static String getPreference(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    /**
     * Reloads the signed-in user's record; the reply holds it under "loginUserInfo".
     */
    public static void queryUserInfo(Context context, HttpJsonAsyncOptions.HttpJsonOptionsCallback callback) {
        // The token comes from getToken, so it may be the BackupStore copy if preferences lost
        // theirs.
        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(RequestType.GET, Urls.queryUserInfo.getValue(),
                getToken(context), callback));
    }

    /**
     * The flag is stored as "Y" or "N", the values isAgreeEsalary compares against; without a
     * signed-in user nothing is written.
     */
    public static void setAgreeEsalary(Context context, boolean isAgree){
        LoginUser loginUser = AppUtil2.getLoginUser(context);
        if(loginUser != null){
            loginUser.setIsAgreeEsalary(isAgree ? "Y" : "N");
            // saveLoginUser writes both copies, so the change survives a reload from either
            // source.
            AppUtil2.saveLoginUser(context, loginUser);
        }
    }

    public static void loadPublicKey(String publicKeyStr) {
        // The string is expected to be a Base64 X.509 SubjectPublicKeyInfo, which is what
        // X509EncodedKeySpec parses below.
        byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            Log.e("RsaEncryptUtil", "密钥生成异常,算法不存在", e);
            return;
        }
        KeySpec keySpec = new X509EncodedKeySpec(buffer);
        try {
            // On an invalid spec the error is only logged and publicKey keeps its earlier value,
            // possibly null.
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (InvalidKeySpecException e) {
            Log.e("TAG", "密钥生成异常,keyspec不合法", e);
        }
    }

    public static Key getPublicKey() {
        return publicKey;
    }

    public static boolean hasOwnTestDept(Context context) {
        LoginUser u = getLoginUser(context);
        // True only when a user exists and its test-department value is set, whatever that value
        // is.
        return u != null && u.getOwnToTestDept() != null;
    }

    /**
     * autoFlag is parsed as a URL; blank input or an unparsable URL gives null, and a hit needs a
     * value stored by setSessionId for the same host, port and first path segment.
     */
    public static String getSessionId(Context context, String autoFlag) {
        if (autoFlag != null && autoFlag.trim().length() != 0) {
            String key = AppUtil2.buildSessionKey(autoFlag);
            if (key == null)
                return null;
            return PreferenceManager.getDefaultSharedPreferences(context).getString("JSESSIONID_" + key, null);
        } else
            return null;
    }

    /**
     * Reduces a URL to host, port and its first non-blank path segment, so every URL under one
     * service prefix shares one session id. A path "/api/v1/x" splits into ["", "api", "v1", "x"]
     * and gives "/api"; an empty path splits into [""] and gives "/".
     */
    private static String buildSessionKey(String url) {
        if (url == null)
            return null;
        URL url1 = null;
        try {
            url1 = new URL(url);
        } catch (MalformedURLException e) {
            Log.e("SessionStoreUtil", "URL格式不正确", e);
            return null;
        }
        String host = url1.getHost();
        String path = url1.getPath();
        // URL.getPort returns -1 when the URL names no port, so a URL with an explicit default
        // port forms a different key from one without.
        int port = url1.getPort();
        String[] strs = path == null ? null : path.split("/");
        String key = null;
        if (strs == null || path.length() == 0 || strs.length == 1) {
            if (strs != null && strs.length == 1) {
                if (strs[0] == null || strs[0].trim().length() == 0)
                    key = "/";
                else
                    key = "/" + strs[0].trim();
            } else
                key = "/";
        } else {
            // The leading empty segment produced by the path's first "/" is skipped by the blank
            // check.
            for (String s : strs) {
                if (s != null && s.trim().length() > 0) {
                    key = "/" + s;
                    break;
                }
            }
        }
        // The combined key is the suffix after "JSESSIONID_" in default preferences, shared by
        // getSessionId and setSessionId.
        return JsonHelper.join(host, port, key);
    }

    public static boolean setSessionId(Context context, String url, String sessionId) {
        // Blank URLs or ids are refused before anything is written, and false is returned.
        if (url == null || url.trim().length() == 0 || sessionId == null || sessionId.trim().length() == 0)
            return false;
        String key = AppUtil2.buildSessionKey(url);
        if (key == null)
            return false;
        key = "JSESSIONID_" + key;
        // Returns the commit result, so false also means the write itself failed.
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, sessionId).commit();
    }

    public static int getStatusBarHeight(Context context) {
        try {
            // Looks up the platform dimension by name; a missing resource gives -1 and any
            // exception gives 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            //根据资源ID获取响应的尺寸值
            return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : -1;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isAppInForeground(Context context) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses())
            if (processInfo.processName.equals(context.getPackageName())) {
                if (processInfo.importance == 100) {
                    result = false;
                } else {
                    result = true;
                }
                break;
            }
        return result;
    }

    public static boolean isGestureEnabled(Context context) {
        // The gesture setting defaults to on when it has never been written.
        return context.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE).getBoolean("com.valnovo.macfamily.util.AppConfig.is_gesture", true);
    }

    public static boolean isImageRefEnabled(Context context) {
        // The image flag defaults to off; isNoImageMode and isSaveTrafficMode both read this same
        // flag.
        return context.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE).getBoolean("com.valnovo.macfamily.util.AppConfig.image_ref", false);
    }

    public static boolean isAccountEnabled(Context context) {
        LoginUser loginUser = AppUtil2.getLoginUser(context);
        if (loginUser != null) {
            return "N".equals(loginUser.getIsEnable());
        }
        return true;
    }

    public static boolean isAgreeEsalary(Context context) {
        LoginUser loginUser = AppUtil2.getLoginUser(context);
        if (loginUser != null) {
            // Only the exact string "Y" counts as agreed; without a user the answer is false.
            return "Y".equals(loginUser.getIsAgreeEsalary());
        }
        return false;
    }

    public static String getMarriedFlag(Context context) {
        LoginUser loginUser = AppUtil2.getLoginUser(context);
        if (loginUser != null) {
            return loginUser.getIsMarried();
        }
        // "0" is returned when there is no user, the same fallback getEmpSex uses.
        return "0";
    }

    private static SharedPreferences getPrefs(Context context) {
        if (prefs != null) return prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs;
    }

    /**
     * The token goes to the BackupStore before preferences, so getToken can still recover it if the
     * preference copy is lost.
     */
    public static boolean saveToken(Context context, String token) {
        // Null context or empty token returns false without touching either store.
        if (context == null || token == null || "".equals(token))
            return false;

        BackupStore.put(AppUtil2.TOKEN_KEY, token);

        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString(AppUtil2.TOKEN_KEY, token)
                .commit();
    }

    /**
     * If preferences hold no token, the one in the BackupStore is used and copied back into
     * preferences. saveToken refuses empty values, so only a non-empty fallback is written.
     */
    public static String getToken(Context context) {
        if (context == null)
            return null;
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString(TOKEN_KEY, null);
        // An empty string in preferences is treated the same as no token.
        if (token == null || "".equals(token)) {
            token = BackupStore.get(TOKEN_KEY);
            AppUtil2.saveToken(context, token);
        }
        return token;
    }

    /**
     * Reads only the BackupStore copy, ignoring the cache and preferences.
     */
    public static LoginUser loadStoredLoginUser() {
        String loginUserJson = BackupStore.get("com.fragment.loginfragment.userInfo");
        return JSON.parseObject(loginUserJson, LoginUser.class);
    }

    public static String getStoredUserNo() {
        LoginUser storedLoginUser = AppUtil2.loadStoredLoginUser();
        // Dereferences the parsed user directly, so a missing stored user throws here.
        return storedLoginUser.getUserNo();
    }

    /**
     * Anything shorter than 3 characters counts as no stored user, which covers both null and
     * "{}". In that case the user is read from the BackupStore and written back to preferences. This
     * always re-reads storage and replaces the cached user, unlike getLoginUser.
     */
    public static LoginUser loadLoginUser(Context context) {
        String loginUserJson = getPrefs(context).getString("com.fragment.loginfragment.userInfo",null);
        // The history number is re-read on every load and may be replaced with null.
        historyUserNo = getPrefs(context).getString("com.fragment.loginfragment.historyUserNo", null);
        if (loginUserJson == null || loginUserJson.length() < 3) {
            loginUserJson = BackupStore.get("com.fragment.loginfragment.userInfo");
            historyUserNo = BackupStore.get("com.fragment.loginfragment.historyUserNo");
            // When the backup value is exactly "", the cached user is not replaced, so the method
            // returns whatever was cached before.
            if (!"".equals(loginUserJson)) {
                loginUser = JSON.parseObject(loginUserJson, LoginUser.class);
                // Copying the backup JSON into preferences lets the next load read it from there.
                getPrefs(context).edit().putString("com.fragment.loginfragment.userInfo", loginUserJson).commit();
            }
        } else {
            loginUser = JSON.parseObject(loginUserJson, LoginUser.class);
        }
        return loginUser;
    }

    /**
     * Updates the cache first and then writes the same JSON to both the BackupStore and preferences,
     * so the two loadLoginUser sources stay in step. The history entries are written only when an
     * employee number is present.
     */
    public static void saveLoginUser(Context context, LoginUser user) {
        if (context == null || user == null)
            return;
        loginUser = user;
        String loginUserJson = JSON.toJSONString(user);
        BackupStore.put("com.fragment.loginfragment.userInfo", loginUserJson);
        getPrefs(context).edit().putString("com.fragment.loginfragment.userInfo", loginUserJson).commit();
        if (loginUser.getEmpNo() != null) {
            historyUserNo = loginUser.getEmpNo();
            getPrefs(context).edit().putString("com.fragment.loginfragment.historyUserNo", loginUser.getEmpNo()).commit();
            // The user JSON is also stored under the userNo key, which getUserNo reads when no
            // user is available.
            getPrefs(context).edit().putString("com.fragment.loginfragment.userNo", loginUserJson).commit();
            BackupStore.put("com.fragment.loginfragment.historyUserNo", loginUser.getEmpNo());
        }
    }

    public static String getDeptNo(Context context) {
        LoginUser user = getLoginUser(context);
        if (user != null)
            return user.getDeptNo();
        return null;
    }

    /**
     * Only an empty cache reaches storage; after that the cached object is returned even if
     * storage changes, until loadLoginUser or saveLoginUser replaces it.
     */
    public static LoginUser getLoginUser(Context context) {
        if (loginUser == null)
            return loadLoginUser(context);
        return loginUser;
    }

    /**
     * Reports 1 when a non-empty token exists and the freshly reloaded user has a userId,
     * otherwise -1; it uses loadLoginUser, so it also refreshes the cache, and a null callback is
     * allowed.
     */
    public static void checkLogin(Context context, IntCallback callback) {
        String token = AppUtil2.getToken(context);
        LoginUser loginUser = AppUtil2.loadLoginUser(context);
        if (token != null && !"".equals(token) && loginUser != null && loginUser.getUserId() != null) {
            if (callback != null)
                callback.onValue(1);
        } else {
            if (callback != null)
                callback.onValue(-1);
        }
    }

    public static String getPraiseInfoList(Context context) {
        String s = context.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE).getString("AppConfig.praiseInfoList", "");
        return s;
    }

    public static void queryAllCerts(Context context, String loadFlag, CertsCallback listener) {
        String url = Urls.queryEmpAllCertsInfo.getValue();
        String token = AppUtil2.getToken(context);
        // CertsResultHandler receives the reply together with loadFlag and the listener; this
        // method itself reports nothing.
        CertsResultHandler c = new CertsResultHandler(context, loadFlag, listener);
        // The request carries the current token from getToken.
        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(true, "请稍后", true, RequestType.GET, url, token, c));
    }

    /**
     * ConnectivityManager获取网络类型
     *
     * @param context
     */
    public static void queryConnectType(Context context, ConnectTypeCallback listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            if (listener != null)
                listener.onConnectType(null);
            return;
        }
        NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
        if (allNetworkInfo == null || allNetworkInfo.length == 0) {
            if (listener != null)
                listener.onConnectType(null);
            return;
        }
        ConnectType connectType = null;
        // The last connected Wi-Fi or mobile entry in the array decides the type, so if both are
        // connected the result depends on the order the platform lists them.
        for (NetworkInfo info : allNetworkInfo) {
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    connectType = ConnectType.WLAN;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    connectType = ConnectType.MOBILE;
                }
            }
        }
        // The listener gets null when there is no ConnectivityManager, no network info, or no
        // connected Wi-Fi or mobile network.
        if (connectType == null) {
            if (listener != null)
                listener.onConnectType(null);
            return;
        }
        // A mobile connection is reported right away; a Wi-Fi connection is checked further with a
        // request.
        if (connectType == ConnectType.MOBILE) {
            if (listener != null)
                listener.onConnectType(connectType);
            return;
        }
        String url = Urls.queryConnectType.getBaseValue();
        ConnectTypeHandler c = new ConnectTypeHandler(listener);
        // This request sends no token, and ConnectTypeHandler passes the result to the listener.
        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(false, null, false, RequestType.GET, url, c));
    }

    /**
     * 获取userNo
     * @param context
     * @return
     */
    public static String getUserNo(Context context){
        LoginUser u = getLoginUser(context);
        if (u != null)
            return u.getUserNo();
        // Without a user, the value saved under the userNo key by saveLoginUser is returned.
        return getPrefs(context).getString("com.fragment.loginfragment.userNo", null);
    }

    /**
     * 获取性别
     * @param context
     * @return
     */
    public static String getEmpSex(Context context) {
        LoginUser u = getLoginUser(context);
        if(u != null){
            return u.getEmpSex();
        }
        return "0";
    }

    /**
     * 获取历史用户
     * @return
     */
    public static String getHistoryUserNo(){
        // Lazily filled from the BackupStore. loadLoginUser and saveLoginUser also overwrite this
        // cached value.
        if (historyUserNo == null) {
            historyUserNo = BackupStore.get("com.fragment.loginfragment.historyUserNo");
        }
        return historyUserNo;
    }

    /**
     * 获取站点
     * @param context
     * @return
     */
    public static String getSiteNo(Context context) {
        LoginUser u = getLoginUser(context);
        if (u != null)
            return u.getSiteNo();
        // Without a user this fixed site code is returned.
        return "HZJC";
    }

    /**
     * 设置沉浸状态栏
     *
     * @param activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置透明状态栏,这样才能让 ContentView 向上
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

    }

    /**
     * 设置沉浸式控制栏样式
     *
     * @param activity
     */
    public static void applyActionBarStatus(Activity activity, ActionBar bar) {
        // The bar is hidden before the status bar is made transparent, so content is laid out
        // under it.
        bar.hide();
        setTransparentStatusBar(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6.0 the standard light-status-bar flag is enough, so no vendor probe is
            // done.
            applyStatusBarMode(activity, 3);
        } else {
            // The probe already applies dark icons when a vendor method works, but setMiuiDarkIcon
            // replaces the system UI flags, so setTransparentStatusBar runs again to restore the
            // fullscreen layout flags before the mode is applied once more.
            int statusBarMode = getStatusBarMode(activity);
            setTransparentStatusBar(activity);
            applyStatusBarMode(activity, statusBarMode);
        }
    }

    /**
     * 设置沉浸式状态栏样式
     * @param activity
     */
    public static void applyStatusBarStyle(Activity activity) {
        setTransparentStatusBar(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Mode 3 calls setSystemUiVisibility, which replaces the flags and so drops the
            // LAYOUT_STABLE flag that setTransparentStatusBar set.
            applyStatusBarMode(activity, 3);
        } else {
            int statusBarMode = getStatusBarMode(activity);
            setTransparentStatusBar(activity);
            applyStatusBarMode(activity, statusBarMode);
        }
    }

    /**
     * 1 miui，2 魅族，3 6.0
     * @param activity
     * @return
     */
    public static int getStatusBarMode(Activity activity){
        // The probes have side effects: a successful attempt already turns the icons dark. The
        // MIUI attempt comes first, then the Meizu one, then the 6.0 flag, and 0 means none of
        // them applied.
        if (setMiuiDarkIcon(true, activity)) {
            return 1;
        }else if (setMeizuDarkIcon(activity.getWindow(), true)) {
            return 2;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            return 3;
        }
        return 0;
    }

    /**
     * 1 miui，2 魅族，3 6.0
     * @param activity
     * @param mode
     */
    public static void applyStatusBarMode(Activity activity, int mode){
        // Any value other than 1, 2 or 3, including the 0 from getStatusBarMode, leaves the window
        // unchanged.
        if (mode == 1) {
            setMiuiDarkIcon(true, activity);
        }else if(mode == 2){
            setMeizuDarkIcon(activity.getWindow(), true);
        }else if(mode == 3){
            activity.getWindow().getDecorView().setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 小米MIUI黑色状态栏字体样式
     * @param darkmode
     * @param activity
     * @return
     */
    private static boolean setMiuiDarkIcon(boolean darkmode, Activity activity) {
        boolean result = true;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Window window = activity.getWindow();
            // These window flags are changed before the reflection starts, so they stay changed
            // even when the method returns false.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The first argument holds the bits to set and the second is the mask, so darkmode
            // false passes 0 to clear only the dark-mode bit.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    // 魅族：通过反射设置或清除状态栏黑色图标标志
    private static boolean setMeizuDarkIcon(Window window, boolean isDarkIcon) {
        // The result is true only after every reflective step succeeds and the attributes are
        // written back; a null window or any exception gives false.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isDarkIcon) {
                    // Sets or clears just the dark-icon bit, leaving the other bits in meizuFlags
                    // as they were.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed LayoutParams only take effect once they are set on the window again.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 启动异步加载图片的线程
     * @param path url地址
     * @param activity
     * @param imageView
     */
    public static void loadImageAsync(String path, Activity activity, ImageView imageView){
        // Each call starts a new thread with no pooling or cancellation.
        new Thread(new ImageLoadTask(path, activity, imageView)).start();
    }

    /**
     * 判断指定activity是不是当前处于栈顶，即获取焦点
     *
     * @param activtiyName
     */
    public static boolean isTopActivity(Context context, String activtiyName) {
        if (context == null || TextUtils.isEmpty(activtiyName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is examined, and its top activity is matched against the fully
        // qualified class name, so a simple name never matches.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            ComponentName cachActivityName = runningTaskInfo.get(0).topActivity;
            Log.i("123123", "-----------------12312312312312321--------------------" + cachActivityName.getClassName());
            if (activtiyName.equals(cachActivityName.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static byte[] rsaEncrypt(byte[] src, Key publicKey) {
        if (publicKey == null) {
            Log.e("RsaEncryptUtil", "加密异常,密钥不存在");
            return null;
        }
        byte[] buffer = null;
        try {
            // PKCS#1 v1.5 padding adds at least 11 bytes, so a 2048-bit key accepts at most 256 -
            // 11 = 245 input bytes; larger input fails with IllegalBlockSizeException and gives
            // null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            buffer = cipher.doFinal(src);
        } catch (NoSuchAlgorithmException e) {
            Log.e("RsaEncryptUtil", "加密异常,算法不存在", e);
        } catch (NoSuchPaddingException e) {
            Log.e("RsaEncryptUtil", "加密异常,填充算法不存在", e);
        } catch (InvalidKeyException e) {
            Log.e("RsaEncryptUtil", "加密异常,Key不合法", e);
        } catch (IllegalBlockSizeException e) {
            Log.e("RsaEncryptUtil", "加密异常,不正常的空白填充块大小", e);
        } catch (BadPaddingException e) {
            Log.e("RsaEncryptUtil", "加密异常,错误的填充", e);
        }
        // Null means no key or any crypto failure, each of which was logged above.
        return buffer;
    }

    public static String encryptRsa(String message) {
        // Null or empty messages return null without encrypting.
        if (message != null && !message.equals("")) {
            try {
                // ISO-8859-1 maps one char to one byte, and characters outside that range are
                // encoded as '?', so only Latin-1 text arrives intact.
                byte[] bytes = message.getBytes("ISO-8859-1");
                byte[] result = rsaEncrypt(bytes, publicKey);
                if (result == null)
                    return null;
                // Base64.DEFAULT inserts line breaks; a 256-byte ciphertext becomes 344 characters
                // split over several lines.
                return Base64.encodeToString(result, Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                Log.e("RsaEncryptUtil", "加密异常,编码ISO-8859-1不支持", e);
            }
        }
        return null;
    }

    // The same values under the names some screens use.
    public static String getJwt(Context context) {
        return getToken(context);
    }

    public static String getEmpNo(Context context) {
        LoginUser u = getLoginUser(context);
        return u != null ? u.getEmpNo() : null;
    }

    /**
     * The employee number of the cached user, or of the one stored at the last login.
     */
    public static String getLoginEmpNo() {
        // No Context is needed because it reads only the cache or the BackupStore copy, never
        // preferences.
        LoginUser u = loginUser != null ? loginUser : loadStoredLoginUser();
        return u != null ? u.getEmpNo() : null;
    }

    public static String getUserType(Context context) {
        LoginUser u = getLoginUser(context);
        return u != null ? u.getUserType() : null;
    }

    public static boolean isNoImageMode(Context context) {
        return isImageRefEnabled(context);
    }

    public static boolean isSaveTrafficMode(Context context) {
        // Same flag as isNoImageMode; both return the isImageRefEnabled value.
        return isImageRefEnabled(context);
    }

    public static void checkConnectType(Context context, ConnectTypeCallback listener) {
        queryConnectType(context, listener);
    }

    public static void initActionBar(Activity activity, ActionBar bar) {
        applyActionBarStatus(activity, bar);
    }
}
