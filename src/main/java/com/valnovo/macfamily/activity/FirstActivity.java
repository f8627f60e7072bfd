/*
 * Fullscreen entry screen that shows IndexFragment and offers methods that launch HTTP requests.
 * Each request method builds an HttpJsonAsyncOptions and passes it to HttpJsonTask.launch. Results
 * are either cached as raw JSON in config storage or handed to a dedicated callback class.
 * createFragment posts a FirstInitTask, records this activity in SystemUtil and applies a language
 * to the resources before returning the fragment. Back exits the whole app.
 */
package com.valnovo.macfamily.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.IndexFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.util.UpdateCheckCallback;

import java.util.HashMap;
import java.util.Locale;

public class FirstActivity extends SingleFragmentActivity {

    @Override
    public void beforeCreate() {
        // Window features must be requested before any content is set, which is why this sits in
        // the pre-create hook and not in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Skipping super keeps the framework's view and fragment state out of outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved.
    }

    @Override
    protected Fragment createFragment() {
        // Posting to a Handler on the current thread's looper defers FirstInitTask until the
        // current callback, including fragment creation, has returned.
        new Handler().post(new FirstInitTask(this));
        SystemUtil.currentActivity = this;
        try {
            String language = LanguageTranslator.systemLanguage();
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            // A non-empty language code from LanguageTranslator overrides the locale; otherwise
            // the device default is used. Any failure is only printed, and the fragment is still
            // returned.
            if (!"".equals(language)){
                config.locale = new Locale(language);
            } else {
                config.locale = Locale.getDefault();
            }
            resources.updateConfiguration(config, dm);
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        return new IndexFragment();
    }

    public void loadCategoryAnnouncements() {
        RequestType type = RequestType.GET;
        String siteNo = AppUtil2.getToken(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("menuNo", "fjzjgonghui_gg");
        params.put("page", 1);
        params.put("pageSize", 15);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null,
                false, type, Urls.queryCategoryPubs.getValue(), params, null, siteNo,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String json,
                                         HttpJsonAsyncOptions options) {
                        if (success) {
                            // The raw response body is cached unparsed; on failure nothing is
                            // written, so the earlier cached value stays.
                            AppUtil2.putConfig(FirstActivity.this, "CategoryAnnounce", json);

                        }
                    }
                });

        HttpJsonTask.launch(this, options);
    }

    public void loadFlowImages() {
        String siteNo = AppUtil2.getSiteNo(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("position", "D");
        params.put("siteNo", siteNo);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null,
                false, RequestType.GET, Urls.queryAdvertByPosition.getValue(), params,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String json,
                                         HttpJsonAsyncOptions options) {
                        if (success) {
                            // The cache is cleared when the body contains "[]" at any index after
                            // the first character. A body like {"data":[]} finds it at index 8 and
                            // stores null, while a body that is exactly [] finds it at index 0 and
                            // is stored as is.
                            if (json.indexOf("[]") > 0)
                                json = null;
                            AppUtil2.putConfig(FirstActivity.this, "MainFlowImages", json);

                        }
                    }
                });

        HttpJsonTask.launch(this, options);
    }

    void checkVersion() {
        String url = Urls.queryVersion.getValue();
        HashMap<String, Object> params = new HashMap<>();
        // Only the version flag from Urls.base is sent; UpdateCheckCallback receives the response
        // together with this activity.
        params.put("versionFlag", Urls.base.getVersionFlag());
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(false, null,
                false, RequestType.GET, url, params, new UpdateCheckCallback(this, null)));
    }

    void loadPositionEAdverts() {
        String siteNo = AppUtil2.getSiteNo(this);
        String url = Urls.queryAdvertByPosition.getValue();
        HashMap<String, Object> params = new HashMap<>();
        // Uses the same endpoint as loadFlowImages but for position E, and the response goes to
        // FirstActivityReadAdvertCallback instead of config storage.
        params.put("position", "E");
        params.put("siteNo", siteNo);
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(false, null,
                false, RequestType.GET, url, params, new FirstActivityReadAdvertCallback(this)));
    }

    void loadFloatAdvertSites() {
        String url = Urls.queryAllFloatAdvertSite.getValue();
        String empNo = AppUtil2.getHistoryUserNo();
        HashMap<String, Object> params = new HashMap<>();
        // A null historical user number is sent as an empty string, so the parameter is always
        // present.
        params.put("empNo", empNo == null ? "" : empNo);
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(false, null,
                false, RequestType.GET, url, params, new FirstActivityAllFloatAdvertCallback(this)));
    }

    @Override
    public void onBackPressed() {
        // The cast assumes the application class is CrashApplication; exitApp is used here instead
        // of only finishing this screen.
        CrashApplication ca = (CrashApplication) getApplicationContext();
        ca.exitApp();
    }
}
