/*
 * Shows a welcome screen that plays locally stored adverts in a WebView while the stored login
 * token is checked, and then moves on. The advert list comes from shared preferences, and its stay
 * times are summed into waitMillis. That sum sets both a timer that opens MainActivity and the
 * waitTime passed to the page. The page can end the wait early with the JsBridge "finish" message,
 * and openLoginPage offers the login route instead. Whichever route runs first cancels the timer
 * and sets handler to null, which blocks the other two routes, so only one of them navigates.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.valnovo.macfamily.util.AppVersionUtil;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.Backend;
import com.valnovo.macfamily.util.DeviceIdProvider;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.PermissionUtils;
import com.valnovo.macfamily.util.RequestType;
import text.JsonHelper;

import java.util.HashMap;
import java.util.Map;

public class IndexFragment extends Fragment {

    private WebView advertWebView;
    private TextView versionText;
    /**
     * Non-null only until the first navigation, so it also serves as the flag that stops a second
     * route.
     */
    Handler handler = null;
    Runnable timeoutTask = null;
    private int waitMillis = 0;
    private String finishTarget;
    /**
     * Advert JSON objects keyed by file name; if a file name repeats, the last object wins.
     */
    Map advertMap = new HashMap();

    public IndexFragment() {
        // Handlers built on the constructing thread and not kept
        new Handler();
        new Handler();
    }

    /**
     * Opens the login screen and cancels the pending timer. It does nothing once another route has
     * cleared handler or the fragment is detached, and it finishes the host unless the host's
     * class name contains UserLoginActivity.
     */
    static void openLoginPage(IndexFragment fragment) {
        if (fragment.handler != null && fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), UserLoginActivity.class);
            fragment.startActivity(intent);
            fragment.handler.removeCallbacks(fragment.timeoutTask);
            fragment.handler = null;
            fragment.timeoutTask = null;
            if (fragment.getActivity().getClass().toString().indexOf("UserLoginActivity") < 0)
                fragment.getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.isResumed = false;
        View view = inflater.inflate(R.layout.fragment_index, container, false);

        versionText = (TextView) view.findViewById(R.id.versionTxt);
        advertWebView = (WebView) view.findViewById(R.id.advert_web);
        versionText.setText(AppVersionUtil.getVersionName(getActivity()));

        // WelcomePageAdvert holds a JSON array of objects with fileName and staySeconds; an absent
        // or empty value means there are no adverts.
        SharedPreferences sharedPref = getContext().getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS);
        String welcomePageAdvert = sharedPref.getString("WelcomePageAdvert", null);

        String advertPath = "";
        String stayTimes = "";
        if (welcomePageAdvert != null && !welcomePageAdvert.equals("")) {
            JSONArray advertJson = JSON.parseArray(welcomePageAdvert);
            for (int i = 0; i < advertJson.size(); i++) {
                JSONObject jsonObject = advertJson.getJSONObject(i);
                String fileName = jsonObject.getString("fileName");
                String staySeconds = jsonObject.getString("staySeconds");
                // A non-numeric staySeconds is left out of the total but is still joined into
                // stayTimes. For example, "2" and "3" give 5000 ms.
                if (staySeconds != null) {
                    try {
                        waitMillis += (Integer.parseInt(staySeconds) * 1000);
                    } catch (Exception e) {
                    }
                }
                stayTimes = JsonHelper.concat(stayTimes, staySeconds, ";");
                advertPath = JsonHelper.concat(advertPath, fileName, ";");
                advertMap.put(fileName, jsonObject);
            }
        }

        // No adverts, or stay times that sum to zero, fall back to a 3 second wait.
        if (waitMillis == 0) {
            waitMillis = 3000;
            stayTimes = "3";
        }

        advertPath = JsonHelper.concat(advertPath, "&staySeconds=", stayTimes);

        // JavaScript must stay enabled for the page to call the "android" bridge registered below.
        advertWebView.getSettings().setJavaScriptEnabled(true);
        advertWebView.getSettings().setSavePassword(false);
        advertWebView.getSettings().setSaveFormData(false);
        advertWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        advertWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        advertWebView.getSettings().setDomStorageEnabled(true);
        advertWebView.getSettings().setSupportZoom(false);
        // waitMillis / 1000 is integer division, so the page gets whole seconds: 5000 ms becomes
        // 5.
        advertWebView.loadUrl("file:///android_asset/indexAdvert.html?path=" + advertPath + "&waitTime=" + (waitMillis / 1000));
        advertWebView.addJavascriptInterface(new JsBridge(), "android");


        String token = AppUtil2.getToken(getActivity());
        // A null token or a one-character token is recorded as -1 under loginValidToken and no
        // request is sent. Otherwise the token is checked by a POST that carries the app version,
        // OS details and device id, and LoginCallback2 handles the reply.
        if (token == null || token.length() == 1) {
            AppUtil2.putConfigInt(getActivity(), "loginValidToken", -1);
        } else {
            String url = Urls.validToken.getValue();
            RequestType requestType = RequestType.POST;
            HashMap<String, String> headerMap = new HashMap<>();
            HashMap bodyMap = JsonHelper.putAndCreateMap(headerMap, "token", token);
            bodyMap.put("loginAppVersion", AppVersionUtil.getVersionName(getActivity()));
            bodyMap.put("loginTerminalSimOs", "android");
            bodyMap.put("loginFlag", "Y");
            bodyMap.put("loginAppName", "bcazj");
            bodyMap.put("clientOs", "android-" + Build.VERSION.RELEASE);
            bodyMap.put("clientImeiNo", DeviceIdProvider.getDeviceId(getContext()));
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, requestType, url, bodyMap, null, headerMap, new LoginCallback2(this));

            HttpJsonTask.launch(getActivity(), options);
        }

        // The fallback timer is posted right after the token check is launched and fires after
        // waitMillis.
        handler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // A detached fragment skips navigation entirely. Otherwise the task opens
                // MainActivity, cancels itself and clears handler so the other routes stop. It
                // then finishes the host unless the host's class name contains MainActivity.
                if (IndexFragment.this.getActivity() != null) {
                    Intent intent = new Intent(IndexFragment.this.getActivity(), MainActivity.class);
                    startActivity(intent);
                    handler.removeCallbacks(timeoutTask);
                    handler = null;
                    timeoutTask = null;
                    if (IndexFragment.this.getActivity().getClass().toString().indexOf("MainActivity") < 0)
                        IndexFragment.this.getActivity().finish();
                }
            }
        };

        handler.postDelayed(timeoutTask, waitMillis);

        return view;
    }


    @Override
    public void onDestroy() {
        advertWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public final class JsBridge {
        /**
         * Called from the page's JavaScript as android.messageHandlers(type, message);
         * JavascriptInterface methods run on a WebView background thread. Unknown types are
         * ignored.
         */
        @JavascriptInterface
        public void messageHandlers(String type, String message) {
            try {
                switch (type) {
                    // Navigates the same way as the timer, but only while handler is still set, so
                    // it cannot repeat after the timer or login route.
                    case "finish": {
                        finishTarget = message;
                        if (handler != null) {
                            if (getActivity() != null) {
                                Intent intent = new Intent(IndexFragment.this.getActivity(), MainActivity.class);
                                startActivity(intent);
                                handler.removeCallbacks(timeoutTask);
                                handler = null;
                                timeoutTask = null;
                                if (IndexFragment.this.getActivity().getClass().toString().indexOf("MainActivity") < 0)
                                    IndexFragment.this.getActivity().finish();
                            }
                        }
                        break;
                    }
                    case "alert": {
                        new AlertDialog.Builder(IndexFragment.this.getContext())
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setTitle("提示")
                                .setMessage(message)
                                .setNeutralButton("确定", null)
                                .create()
                                .show();
                        break;
                    }

                    case "toast": {
                        Toast.makeText(IndexFragment.this.getContext(), message, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            } catch (Exception e) {
                // An error is shown as a toast only when the host from Backend.host appears in the
                // base URL at a position past its start; otherwise it is swallowed.
                if (Urls.base.getValue().indexOf(Backend.host("10.65.11.102")) > 0)
                    Toast.makeText(IndexFragment.this.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results to the shared PermissionUtils requester together with the host
        // activity.
        PermissionUtils.PermissionRequester.getInstance().onRequestPermissionsResult(getActivity(), requestCode, grantResults);
    }


}
