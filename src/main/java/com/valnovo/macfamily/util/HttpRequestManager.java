/*
 * Runs one HTTP GET or POST per task instance, described by an HttpJsonAsyncOptions, and hands the
 * outcome to the options' callback on the main thread. The nested builder collects URL, method,
 * parameters, headers and mask settings, then calls launch, which creates the task, optionally
 * shows a blocking mask on the activity and executes it. doInBackground validates the options,
 * builds the query string or body, sends a stored JSESSIONID cookie, normalizes the response into
 * a JSON object string or maps the failure to a message, and saves any new JSESSIONID from
 * Set-Cookie. onPostExecute removes the mask, reacts to certain failure messages when the
 * launching activity is on top of the app's activity stack, and then calls the callback.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.CustomMask;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * The declared result type is Object, but doInBackground always returns an HttpJsonResult, which
 * onPostExecute casts back. Each instance can run only once, so launch creates a new one for every
 * request.
 */
public class HttpRequestManager extends AsyncTask<HttpJsonAsyncOptions, Integer, Object> {

    /**
     * Created by launch only when the options ask for a mask and the context is an Activity.
     * onPostExecute removes it only if it is still showing.
     */
    private CustomMask mask;
    /**
     * Created lazily by downloadApk and then kept, so later downloads through the same manager
     * reuse it.
     */
    FileDownloader downloader;
    /**
     * Set by launch before execute. doInBackground fails with code -2 when it is null. It is also
     * used for the network check, the per-URL session id, and the dialogs and version lookups in
     * onPostExecute.
     */
    Context context;

    /**
     * Collects request settings in mutable fields; execute copies them into a new
     * HttpJsonAsyncOptions and starts the request. The parameter routing depends on the order of
     * calls, because addParam looks at the method selected at the time it is called.
     */
    public static class HttpJsonAsyncTaskBuilder {

        private Activity activity;
        private Map<String, String> headers;
        private Map<String, Object> params;
        private String url;
        private RequestType requestType;
        private String jsonData;
        private JSONObject json;
        private HttpJsonAsyncOptions.HttpJsonOptionsCallback callback;
        /**
         * Used only if showMask becomes true. showProgress turns the mask on with this default
         * text, and setMaskMessage turns it on with its own text.
         */
        private String maskMessage = "加载中...";
        private boolean showMask = false;
        private boolean showErrorAlert = false;
        /**
         * Read only by execute, where it decides whether GET-side params are moved into the JSON
         * body of a POST.
         */
        private boolean jsonBody = false;

        /**
         * Defaults to GET with no URL and no body. If setUrl is never called, the request fails in
         * doInBackground with the empty-URL message, and no connection is opened.
         */
        public HttpJsonAsyncTaskBuilder(Activity activity) {
            super();
            this.activity = activity;
            this.headers = new HashMap<>();
            this.params = new HashMap<>();
            this.json = new JSONObject();
            this.callback = null;
            this.requestType = RequestType.GET;
            this.jsonData = null;
            this.url = null;
        }

        /**
         * Under GET the pair goes to params, which later become the query string or a form body;
         * under POST it goes into the json object that becomes the body. For example,
         * addParam("a",1).usePost().addParam("b",2) produces params {a=1} and json {"b":2}, so the
         * POST sends {"b":2} as the body and ?a=1 on the URL. If json() is also set, execute folds
         * a=1 into the body instead.
         */
        public HttpJsonAsyncTaskBuilder addParam(String key, Object value) {
            if (this.requestType == RequestType.GET)
                this.params.put(key, value);
            else if (this.requestType == RequestType.POST)
                this.json.put(key, value);
            return this;
        }

        public HttpJsonAsyncTaskBuilder useGet() {
            this.requestType = RequestType.GET;
            return this;
        }

        /**
         * Only affects addParam calls made after it; entries already in params stay there.
         */
        public HttpJsonAsyncTaskBuilder usePost() {
            this.requestType = RequestType.POST;
            return this;
        }

        public HttpJsonAsyncTaskBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * An explicit body takes precedence: execute serializes the json object only when jsonData
         * is still null, so parameters added under POST are then not sent in the body.
         * doInBackground rejects text that does not parse to a non-empty object or to an array.
         */
        public HttpJsonAsyncTaskBuilder setJsonData(String jsonData) {
            this.jsonData = jsonData;
            return this;
        }

        /**
         * Also switches the mask on, so every alias that sets a loading text shows a mask.
         */
        public HttpJsonAsyncTaskBuilder setMaskMessage(String maskMessage) {
            this.showMask = true;
            this.maskMessage = maskMessage;
            return this;
        }

        /**
         * The flag is only copied into the options; the code in this class does not read it.
         */
        public HttpJsonAsyncTaskBuilder enableErrorAlert() {
            this.showErrorAlert = true;
            return this;
        }

        public HttpJsonAsyncTaskBuilder addHeader(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

        /**
         * Stored under the plain header name "token"; a second call replaces the earlier value,
         * because headers is a map.
         */
        public HttpJsonAsyncTaskBuilder setToken(String value) {
            this.headers.put("token", value);
            return this;
        }

        /**
         * The callback runs on the main thread from onPostExecute for both success and failure.
         * With null, the request still runs but nothing is notified.
         */
        public HttpJsonAsyncTaskBuilder setCallback(HttpJsonAsyncOptions.HttpJsonOptionsCallback cb) {
            this.callback = cb;
            return this;
        }

        // The same steps under the shorter names some callers use.
        public HttpJsonAsyncTaskBuilder url(String url) {
            return setUrl(url);
        }

        public HttpJsonAsyncTaskBuilder get() {
            return useGet();
        }

        public HttpJsonAsyncTaskBuilder post() {
            return usePost();
        }

        /**
         * A POST sends all parameters in the JSON body, also those added before usePost.
         */
        public HttpJsonAsyncTaskBuilder json() {
            this.jsonBody = true;
            return this;
        }

        public HttpJsonAsyncTaskBuilder asJson() {
            return json();
        }

        public HttpJsonAsyncTaskBuilder param(String key, Object value) {
            return addParam(key, value);
        }

        public HttpJsonAsyncTaskBuilder body(String jsonData) {
            return setJsonData(jsonData);
        }

        public HttpJsonAsyncTaskBuilder token(String value) {
            return setToken(value);
        }

        public HttpJsonAsyncTaskBuilder callback(HttpJsonAsyncOptions.HttpJsonOptionsCallback cb) {
            return setCallback(cb);
        }

        /**
         * Keeps the current mask text, which is the default loading text unless setMaskMessage was
         * called.
         */
        public HttpJsonAsyncTaskBuilder showProgress() {
            this.showMask = true;
            return this;
        }

        public HttpJsonAsyncTaskBuilder setLoadingText(String maskMessage) {
            return setMaskMessage(maskMessage);
        }

        public HttpJsonAsyncTaskBuilder setLoadingMessage(String maskMessage) {
            return setMaskMessage(maskMessage);
        }

        public HttpJsonAsyncTaskBuilder loadingText(String maskMessage) {
            return setMaskMessage(maskMessage);
        }

        public HttpJsonAsyncTaskBuilder loading(String maskMessage) {
            return setMaskMessage(maskMessage);
        }

        public HttpJsonAsyncTaskBuilder showLoading() {
            return showProgress();
        }

        public HttpJsonAsyncTaskBuilder jsonBody(String jsonData) {
            return setJsonData(jsonData);
        }

        public HttpJsonAsyncTaskBuilder setJsonBody(String jsonData) {
            return setJsonData(jsonData);
        }

        public HttpJsonAsyncTaskBuilder jsonContent() {
            return json();
        }

        public HttpJsonAsyncTaskBuilder setSession(String token) {
            return setToken(token);
        }

        /**
         * Starts a POST (used for uploads too large for a query string).
         */
        public HttpJsonAsyncTaskBuilder init() {
            return usePost();
        }

        /**
         * Finishes the configuration and starts the request through launch. The returned task is
         * discarded, so callers cannot cancel it from here. With an empty json object and no
         * explicit body, jsonData stays null, and a POST then writes params as a form body.
         */
        public void execute() {
            // Moving the params and then clearing them keeps the same keys from also being
            // appended to the URL query. This happens only when json() was called on a POST.
            if (this.jsonBody && this.requestType == RequestType.POST && !this.params.isEmpty()) {
                this.json.putAll(this.params);
                this.params.clear();
            }
            // Example: with json {"b":2} and no setJsonData, jsonData becomes the text {"b":2}.
            // With setJsonData("[1]"), the json object is ignored.
            if (this.jsonData == null)
                if (!this.json.isEmpty())
                    this.jsonData = this.json.toJSONString();

            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions();
            options.setUrl(url);
            options.setRequestType(requestType);
            options.setHeaders(headers);
            options.setCallback(callback);
            options.setJsonData(jsonData);
            options.setParams(params);
            options.setMaskMessage(maskMessage);
            options.setShowMask(showMask);
            options.setShowErrorAlert(showErrorAlert);
            // Passes the builder's activity as the context, so the mask and the failure dialogs
            // are tied to that activity.
            HttpRequestManager.launch(activity, options);
        }
    }

    @Override
    protected void onPostExecute(Object ret_) {
        HttpJsonResult result = (HttpJsonResult) ret_;
        HttpJsonAsyncOptions options = result.getOptions();
        // Checks that the mask is showing and still has a context before unmasking. A mask that
        // was never created, or was already dismissed, is left alone.
        if ((options != null) && options.isShowMask()) {
            if (mask != null && mask.isShowing() && mask.getContext() != null) {
                mask.unmask();
            }
        }
        // Failure handling needs an Activity context, because it shows dialogs and reads the app's
        // activity stack through CrashApplication.
        if (!result.isSuccess() && options != null && context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            CrashApplication crashApplication = (CrashApplication) context.getApplicationContext();
            Vector<BaseActivity> baseActivityStack = crashApplication.getBaseActivityStack();
            // Reacts only when the launching activity is the last one on the stack and is not
            // finishing, so a request that finishes after the user has left the screen shows
            // nothing.
            if (baseActivityStack != null && !baseActivityStack.isEmpty()) {
                BaseActivity baseActivity = baseActivityStack.lastElement();
                if (!activity.isFinishing() && baseActivity == activity) {
                    final String message = result.getMessage();
                    // indexOf(...) > 0 requires the upgrade phrase to appear after at least one
                    // character; a message that starts with it does not match. Both spellings of
                    // the phrase are checked.
                    if (message != null && (message.indexOf("升級到") > 0 || message.indexOf("升级到") > 0)) {
                        final int versionCode = AppVersionUtil.getVersionCode(context);
                        final String currentVersion = AppVersionUtil.getVersionName(context);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("versionFlag", Urls.base.getVersionFlag());
                        // Starts a second request through launch: a GET to the version query URL
                        // with the versionFlag parameter. AppUpdateCallback receives this manager
                        // together with the current version name, the version code and the server
                        // message.
                        HttpJsonAsyncOptions option = new HttpJsonAsyncOptions(
                                true, "检测更新", true, RequestType.GET,
                                Urls.queryVersion.getValue(), params, new AppUpdateCallback(this, currentVersion, versionCode, message)
                        );
                        launch(context, option);
                    }
                    // The exact login-timeout text triggers a dialog, unless the failing request
                    // was the token-validation URL itself. The Handler is created on the main
                    // thread, because onPostExecute runs there, and LoginRedirectRunnable runs 300
                    // ms later with the result and the dialog.
                    if ("登录超时，请重新登录".equals(message) && !result.getOptions().getUrl().equals(Urls.validToken.getValue())) {
                        final CustomDialog dialog = new CustomDialog.Builder(activity).setTitle("温馨提示").setCancelOnOut(true).setMessage(result.getMessage()).create();
                        dialog.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new LoginRedirectRunnable(this, result, dialog), 300);
                    }
                    // Any exception thrown while showing this toast is ignored, so it cannot stop
                    // the callback below from running.
                    if ("NullPointerException".equals(message)) {
                        try {
                            Toast.makeText(MainActivity.instance, "空指针异常", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // Called for success and failure alike. On most failures data is null; it is set only when
        // a 55x error body is a JSON object. A NullPointerException thrown by the callback is
        // swallowed silently, and any other exception shows a toast on MainActivity.instance.
        if (options != null && options.getCallback() != null) {
            try {
                String data = result.getData();
                Boolean success = result.isSuccess();
                options.getCallback().callback(success, data, options);
            } catch (NullPointerException e) {
            } catch (Exception e) {
                Toast.makeText(MainActivity.instance, "数据返回格式异常，请重新打开页面再试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates a fresh task for every call. When a mask is wanted and the context is an Activity,
     * the mask is created here, on the caller's thread, so it is already visible while
     * doInBackground runs. Returns the started task.
     */
    public static HttpRequestManager launch(Context context, HttpJsonAsyncOptions options) {
        HttpRequestManager ret = new HttpRequestManager();
        ret.context = context;
        if (context != null && options != null && options.isShowMask() && context instanceof Activity) {
            String maskTitle = options.getMaskMessage();
            if (ret.mask == null) {
                ret.mask = CustomMask.mask((Activity) context, maskTitle);
                ret.mask.setCancelable(false);
                ret.mask.setCanceledOnTouchOutside(false);
            }
        }
        ret.execute(options);
        return ret;
    }

    /**
     * Uses this manager's context, which must be an Activity for the download mask to appear.
     */
    void requestApk(String fileName) {
        downloadApk(this, fileName);
    }

    /**
     * 下载新版本安装包，下载期间显示遮罩
     */
    static void downloadApk(HttpRequestManager manager, String fileName) {
        CustomMask downloadMask = null;
        String dirPath;
        // "mounted" is the value of Environment.MEDIA_MOUNTED returned by getExternalStorageState.
        if (Environment.getExternalStorageState().equals("mounted")) {
            StringBuilder builder = new StringBuilder();
            builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            dirPath = builder.append(File.separator).toString();
        } else {
            // This branch uses MainActivity.instance rather than the manager's context to open the
            // private directory.
            File dir = MainActivity.instance.getDir("apk", Context.MODE_PRIVATE);
            dirPath = dir.getAbsolutePath() + File.separator;
            File[] files = dir.listFiles();
            // Old files are deleted only in the private directory; nothing is removed from the
            // external storage root.
            if (files != null && files.length > 0) {
                for (File oldFile : files) {
                    oldFile.delete();
                }
            }
        }
        File file = new File(dirPath + fileName);
        try {
            // A non-Activity context makes the cast throw; the catch below logs it and leaves
            // downloadMask null.
            downloadMask = CustomMask.mask((Activity) manager.context, "程序下载中...");
            downloadMask.setCanceledOnTouchOutside(false);
            downloadMask.setCancelable(false);
        } catch (Exception e) {
            Log.e("HttpJsonAsyncTask", "创建mask失败", e);
        }
        // The downloader is created once per manager and reused, but start is called on every
        // download.
        if (manager.downloader == null) {
            manager.downloader = new FileDownloader(new Handler());
        }
        manager.downloader.start();
        manager.downloader.getLooper();
        // The file is saved as dirPath + fileName and fetched from the update download base URL +
        // fileName. ApkDownloadCallback receives the manager and the mask, which may be null.
        manager.downloader.download(file.getAbsolutePath(), Urls.base.getUpdateDownloadUrl() + fileName,
                new ApkDownloadCallback(manager, downloadMask));
    }

    /**
     * Carries one request's outcome from doInBackground to onPostExecute. It is an inner class, so
     * each instance belongs to the manager that created it.
     */
    class HttpJsonResult {
        /**
         * -2 means a check failed before any network work, and -1 means the request began but no
         * status was read. Any other value is the HTTP status.
         */
        private int code;
        /**
         * On HTTP 200 this holds the normalized response text. After a 55x failure it holds the
         * error body, but only when that body is a JSON object. Otherwise it stays null.
         */
        private String data;
        private HttpJsonAsyncOptions options;
        private boolean success = false;
        /**
         * Set only on failure. onPostExecute compares it against fixed texts to decide whether to
         * check for updates, redirect to login, or show a toast.
         */
        private String message;

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public HttpJsonAsyncOptions getOptions() {
            return options;
        }

        public String getData() {
            return data;
        }

        public int getCode() {
            return code;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setOptions(HttpJsonAsyncOptions options) {
            this.options = options;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Works in four stages: validate the options, build and send the request, read and normalize
     * the response or map the failure to a message, and always harvest the session cookie in
     * finally. The checks run in a fixed order, so the first problem found decides the message.
     */
    protected HttpJsonResult doInBackground(HttpJsonAsyncOptions... param_) {
        HttpJsonAsyncOptions options = param_[0];
        HttpJsonResult result = new HttpJsonResult();
        result.setOptions(options);
        result.setSuccess(false);
        // Starts as a failure with code -2, so every early return below reports a failure from
        // before the network.
        result.setCode(-2);
        if (context == null) {
            result.setMessage("Context不能为空");
            return result;
        }
        if (options == null) {
            result.setMessage("options不能为空");
            return result;
        }
        if (options.getUrl() == null || options.getUrl().trim().length() == 0) {
            result.setMessage("请求URL不能为空");
            return result;
        }
        // A non-blank body must parse. Text starting with "{" must give a non-empty object, and
        // text starting with "[" may be any array, including an empty one. For example, "{}" and
        // "abc" are rejected with the JSON-format message, while "[]" is accepted.
        if ((options.getJsonData() != null) && (options.getJsonData().trim().length() > 0)) {
            JSONObject json = null;
            JSONArray jsonArr = null;
            try {
                if (options.getJsonData().trim().startsWith("{")) {
                    json = JSON.parseObject(options.getJsonData().trim());
                } else if (options.getJsonData().trim().startsWith("[")) {
                    jsonArr = JSON.parseArray(options.getJsonData().trim());
                }
            } catch (Throwable e) {
                result.setMessage("JSON數據格式有問題");
                return result;
            }
            if (((json == null) || json.isEmpty()) && jsonArr == null) {
                result.setMessage("JSON數據格式有問題");
                return result;
            }
        }
        // The network check comes after validation, so malformed options report their own message
        // even when offline.
        if (!SystemUtil.isNetworkConnected(context)) {
            result.setMessage("当前无网络连接");
            return result;
        }
        // From here on, -1 marks a request that started but produced no readable status.
        result.setCode(-1);
        HttpURLConnection conn = null;
        try {
            if (options.getRequestType() == RequestType.GET) {
                URL url = null;
                // Each parameter becomes one or more query pairs added through Uri.Builder. Null
                // values are skipped, and array values repeat the key once per element. For
                // example, "ids" mapped to int[]{1,2} gives ids=1&ids=2.
                if (options.getParams() != null && !options.getParams().isEmpty()) {
                    // 有参数
                    Uri.Builder builder = Uri.parse(options.getUrl()).buildUpon();
                    Iterator<String> iter = options.getParams().keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        Object value = options.getParams().get(key);
                        if (value == null) {
                            continue;
                        }
                        // Any array of objects, such as String[] or Integer[], matches here before
                        // the primitive checks. Each element is converted with
                        // StringUtil.stringify.
                        if (value instanceof Object[]) {
                            Object[] values = (Object[]) value;
                            for (Object o : values) {
                                builder.appendQueryParameter(key, StringUtil.stringify(o));
                            }
                            continue;
                        } else if (value.getClass().isArray()) {
                            String type = value.getClass().getComponentType().getName();
                            if ("boolean".equals(type)) {
                                boolean[] values = (boolean[]) value;
                                for (boolean aValue : values) {
                                    builder.appendQueryParameter(key, String.valueOf(aValue));
                                }
                                continue;
                            } else if ("byte".equals(type)) {
                                byte[] values = (byte[]) value;
                                for (byte aValue : values) {
                                    builder.appendQueryParameter(key, String.valueOf(aValue));
                                }
                                continue;
                            } else if ("short".equals(type)) {
                                short[] values = (short[]) value;
                                for (short aValue : values) {
                                    builder.appendQueryParameter(key, String.valueOf(aValue));
                                }
                                continue;
                            } else if ("int".equals(type)) {
                                int[] values = (int[]) value;
                                for (int aValue : values) {
                                    builder.appendQueryParameter(key, String.valueOf(aValue));
                                }
                                continue;
                            } else if ("long".equals(type)) {
                                long[] values = (long[]) value;
                                for (long aValue : values) {
                                    builder.appendQueryParameter(key, String.valueOf(aValue));
                                }
                                continue;
                            } else if ("float".equals(type)) {
                                float[] values = (float[]) value;
                                for (float aValue : values) {
                                    builder.appendQueryParameter(key, String.valueOf(aValue));
                                }
                                continue;
                            } else if ("double".equals(type)) {
                                double[] values = (double[]) value;
                                for (double aValue : values) {
                                    builder.appendQueryParameter(key, String.valueOf(aValue));
                                }
                                continue;
                            } else if ("char".equals(type)) {
                                char[] values = (char[]) value;
                                for (char aValue : values) {
                                    builder.appendQueryParameter(key, String.valueOf(aValue));
                                }
                                continue;
                            }
                        }
                        // A scalar value, or a primitive array of a type not listed above, reaches
                        // this line and is converted with StringUtil.stringify.
                        builder.appendQueryParameter(key, StringUtil.stringify(options.getParams().get(key)));
                    }
                    String sUrl = builder.build().toString();
                    url = new URL(sUrl);
                } else {
                    // 没参数
                    url = new URL(options.getUrl());
                }
                // The connect timeout is 20 seconds. The request goes out when the response code
                // is first read below.
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.addRequestProperty("x-requested-with", "XMLHttpRequest");
                conn.addRequestProperty("Referer", "https://portal.example");
                conn.setConnectTimeout(20000);
                System.out.println("url is " + conn.getURL());
                // The session id is looked up by the request's URL, without the added query, and
                // sent as a JSESSIONID cookie.
                String sessionId = AppUtil2.getSessionId(context, options.getUrl());
                if (sessionId != null)
                    conn.addRequestProperty("Cookie", "JSESSIONID=" + sessionId);
                // Custom headers are added with addRequestProperty, which appends values instead
                // of replacing headers set earlier.
                if (options.getHeaders() != null && !options.getHeaders().isEmpty()) {
                    Map<String, String> headers = options.getHeaders();
                    Iterator<String> iter = headers.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        conn.addRequestProperty(key, headers.get(key));
                    }
                }
            } else if (options.getRequestType() == RequestType.POST) {
                URL url = null;
                StringBuffer buffer = new StringBuffer();
                // With a JSON body, the params go on the URL query just as for GET. Here, however,
                // object values use toString, and null array elements become an empty string
                // instead of going through StringUtil.stringify.
                if (options.getJsonData() != null) {
                    if (options.getJsonData().trim().length() > 0) {
                        // JSON作为请求体，参数拼接到URL上
                        if (options.getParams() != null && !options.getParams().isEmpty()) {
                            Uri.Builder builder = Uri.parse(options.getUrl()).buildUpon();
                            Iterator<String> iter = options.getParams().keySet().iterator();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                Object value = options.getParams().get(key);
                                if (value == null) {
                                    continue;
                                }
                                if (value instanceof Object[]) {
                                    Object[] values = (Object[]) value;
                                    for (Object o : values) {
                                        builder.appendQueryParameter(key, o == null ? "" : o.toString());
                                    }
                                } else if (value.getClass().isArray()) {
                                    String type = value.getClass().getComponentType().getName();
                                    if ("boolean".equals(type)) {
                                        boolean[] values = (boolean[]) value;
                                        for (boolean aValue : values) {
                                            builder.appendQueryParameter(key, String.valueOf(aValue));
                                        }
                                    } else if ("byte".equals(type)) {
                                        byte[] values = (byte[]) value;
                                        for (byte aValue : values) {
                                            builder.appendQueryParameter(key, String.valueOf(aValue));
                                        }
                                    } else if ("short".equals(type)) {
                                        short[] values = (short[]) value;
                                        for (short aValue : values) {
                                            builder.appendQueryParameter(key, String.valueOf(aValue));
                                        }
                                    } else if ("int".equals(type)) {
                                        int[] values = (int[]) value;
                                        for (int aValue : values) {
                                            builder.appendQueryParameter(key, String.valueOf(aValue));
                                        }
                                    } else if ("long".equals(type)) {
                                        long[] values = (long[]) value;
                                        for (long aValue : values) {
                                            builder.appendQueryParameter(key, String.valueOf(aValue));
                                        }
                                    } else if ("float".equals(type)) {
                                        float[] values = (float[]) value;
                                        for (float aValue : values) {
                                            builder.appendQueryParameter(key, String.valueOf(aValue));
                                        }
                                    } else if ("double".equals(type)) {
                                        double[] values = (double[]) value;
                                        for (double aValue : values) {
                                            builder.appendQueryParameter(key, String.valueOf(aValue));
                                        }
                                    } else if ("char".equals(type)) {
                                        char[] values = (char[]) value;
                                        for (char aValue : values) {
                                            builder.appendQueryParameter(key, String.valueOf(aValue));
                                        }
                                    }
                                } else {
                                    builder.appendQueryParameter(key, value.toString());
                                }
                            }
                            url = new URL(builder.build().toString());
                        } else {
                            url = new URL(options.getUrl());
                        }
                        // The body is the JSON text exactly as given; the parsed form from the
                        // validation step is not reused.
                        buffer.append(options.getJsonData());
                    }
                }

                // A null url means there was no usable JSON body, so the params are written as a
                // form body of key=value pairs joined by "&". Keys and values are written in their
                // string form, with no encoding step here.
                if (url == null) {
                    // 没有JSON时参数以表单形式写入请求体
                    url = new URL(options.getUrl());
                    if (options.getParams() != null && !options.getParams().isEmpty()) {
                        // Counts the pairs written so far, so that "&" goes only between pairs.
                        // For example, a=1 and b=[true,false] give a=1&b=true&b=false, in the
                        // map's iteration order.
                        int index = 0;
                        Iterator<String> iter = options.getParams().keySet().iterator();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            Object value = options.getParams().get(key);
                            if (value == null) {
                                continue;
                            }
                            if (value instanceof Object[]) {
                                Object[] values = (Object[]) value;
                                for (Object o : values) {
                                    if (index > 0) {
                                        buffer.append("&");
                                    }
                                    // StringBuffer.append writes a null element as the text
                                    // "null".
                                    buffer.append(key).append("=").append(o);
                                    index++;
                                }
                                continue;
                            } else if (value.getClass().isArray()) {
                                String type = value.getClass().getComponentType().getName();
                                if ("boolean".equals(type)) {
                                    boolean[] values = (boolean[]) value;
                                    for (boolean aValue : values) {
                                        if (index > 0) {
                                            buffer.append("&");
                                        }
                                        buffer.append(key).append("=").append(aValue);
                                        index++;
                                    }
                                    continue;
                                } else if ("byte".equals(type)) {
                                    byte[] values = (byte[]) value;
                                    for (byte aValue : values) {
                                        if (index > 0) {
                                            buffer.append("&");
                                        }
                                        buffer.append(key).append("=").append(aValue);
                                        index++;
                                    }
                                    continue;
                                } else if ("short".equals(type)) {
                                    short[] values = (short[]) value;
                                    for (short aValue : values) {
                                        if (index > 0) {
                                            buffer.append("&");
                                        }
                                        buffer.append(key).append("=").append(aValue);
                                        index++;
                                    }
                                    continue;
                                } else if ("int".equals(type)) {
                                    int[] values = (int[]) value;
                                    for (int aValue : values) {
                                        if (index > 0) {
                                            buffer.append("&");
                                        }
                                        buffer.append(key).append("=").append(aValue);
                                        index++;
                                    }
                                    continue;
                                } else if ("long".equals(type)) {
                                    long[] values = (long[]) value;
                                    for (long aValue : values) {
                                        if (index > 0) {
                                            buffer.append("&");
                                        }
                                        buffer.append(key).append("=").append(aValue);
                                        index++;
                                    }
                                    continue;
                                } else if ("float".equals(type)) {
                                    float[] values = (float[]) value;
                                    for (float aValue : values) {
                                        if (index > 0) {
                                            buffer.append("&");
                                        }
                                        buffer.append(key).append("=").append(aValue);
                                        index++;
                                    }
                                    continue;
                                } else if ("double".equals(type)) {
                                    double[] values = (double[]) value;
                                    for (double aValue : values) {
                                        if (index > 0) {
                                            buffer.append("&");
                                        }
                                        buffer.append(key).append("=").append(aValue);
                                        index++;
                                    }
                                    continue;
                                } else if ("char".equals(type)) {
                                    char[] values = (char[]) value;
                                    for (char aValue : values) {
                                        if (index > 0) {
                                            buffer.append("&");
                                        }
                                        buffer.append(key).append("=").append(aValue);
                                        index++;
                                    }
                                    continue;
                                }
                            }
                            if (index > 0) {
                                buffer.append("&");
                            }
                            buffer.append(key).append("=").append(value);
                            index++;
                        }
                    }
                }
                // Unlike GET, a POST also sends Connection: close.
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.addRequestProperty("x-requested-with", "XMLHttpRequest");
                conn.addRequestProperty("Referer", "https://portal.example");
                conn.addRequestProperty("Connection", "close");
                conn.setConnectTimeout(20000);
                String sessionId = AppUtil2.getSessionId(context, options.getUrl());
                if (sessionId != null)
                    conn.addRequestProperty("Cookie", "JSESSIONID=" + sessionId);
                // The JSON content type is set only when a JSON body exists; the form branch sets
                // no Content-Type here.
                if (options.getJsonData() != null && options.getJsonData().trim().length() > 0) {
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("Content-Type", "application/json");
                }
                if (options.getHeaders() != null && !options.getHeaders().isEmpty()) {
                    Map<String, String> headers = options.getHeaders();
                    Iterator<String> iter = headers.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        conn.addRequestProperty(key, headers.get(key));
                    }
                }
                // Output must be enabled before getOutputStream is called, and the body is written
                // before the response code is read below.
                conn.setDoOutput(true);
                conn.setDoInput(true);
                PrintWriter pw = new PrintWriter(conn.getOutputStream());
                pw.print(buffer.toString());
                pw.flush();
            }
            // 其他请求方式不建立连接
            int statusCode = -1;
            try {
                statusCode = conn.getResponseCode();
            } catch (Exception e) {
                Log.e("HttpJsonAsyncTask", "获得服务器返回码出现异常", e);
            }
            result.setCode(statusCode);
            // Only 200 counts as success. Other 2xx codes, such as 201 or 204, are sent to the
            // error mapping by the exception thrown below.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                result.setSuccess(true);
                InputStream is = conn.getInputStream();
                StringBuffer buffer = new StringBuffer();// 保存服务器返回的JS或JSon代码
                if (is != null) {
                    try {
                        // Reads the response as UTF-8 line by line. readLine drops the line
                        // breaks, so a multi-line body ends up joined into one line.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        String line = reader.readLine();
                        while (line != null) {
                            buffer.append(line);
                            line = reader.readLine();
                        }
                    } catch (Exception e) {
                        Log.e("HttpJsonAsyncTask", "读取返回stream异常", e);
                    } finally {
                        if (is != null)
                            is.close();
                    }
                }
                String jsonString = buffer.toString();
                jsonString = jsonString == null ? "" : jsonString.trim();
                // Normalizes the response so the callback always receives object-shaped text. An
                // object is kept as is, an array is wrapped as {"data":[...]}, and empty text,
                // "null" or "nan" (in any case) become "{}". Any other text, such as OK, is stored
                // as the error-marker object followed directly by the raw text.
                if (jsonString.startsWith("{") && jsonString.endsWith("}"))
                    result.setData(jsonString);
                else if (jsonString.startsWith("[") && jsonString.endsWith("]")) {
                    JSONArray array = JSON.parseArray(jsonString);
                    JSONObject json = new JSONObject();
                    json.put("data", array);
                    result.setData(json.toJSONString());
                } else {
                    if (jsonString.length() != 0 && !jsonString.toLowerCase(Locale.CHINESE).equals("null") && !jsonString.toLowerCase(Locale.CHINESE).equals("nan")) {
                        result.setData("{\"errormessage\":\"json格式异常\"}" + jsonString);
                        Log.e("HttpJsonAsyncTask", "返回结果JSON格式异常:" + jsonString);
                    } else
                        result.setData("{}");
                }
            } else {
                // A non-200 status is turned into an IOException, so one catch block handles both
                // transport errors and HTTP error codes.
                throw new IOException("http请求返回结果异常");
            }
            return result;
        } catch (MalformedURLException e) {
            result.setMessage("URL格式不正确");
            Log.e("HttpJsonAsyncTask", "URL格式不正确", e);
        } catch (IOException e) {
            // The status is read again here, because the exception may have come before any status
            // was read. When no status can be obtained, it stays -1.
            int responseCode = -1;
            try {
                responseCode = conn.getResponseCode();
                System.out.println(responseCode);
            } catch (IOException e1) {
                Log.e("HttpJsonAsyncTask", "获得返回代码错误", e1);
            }
            result.setCode(responseCode);
            // Statuses 550 and 551 are not logged as errors, because they carry the server's own
            // failure message.
            if (responseCode != 550 && responseCode != 551) {
                Log.e("HttpJsonAsyncTask", "请求未成功，原因:" + (e.getMessage() == null ? "未知原因" : e.getMessage()), e);
            }
            // -1 covers every failure without a status, such as a refused connection or a connect
            // timeout, and is reported as a network timeout.
            if (responseCode == -1) {
                result.setMessage("网络请求超时，请待网络稳定后再重试！");
            } else if (responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                result.setMessage("连接超时，服务器繁忙");
            } else if (responseCode == HttpURLConnection.HTTP_BAD_GATEWAY) {
                result.setMessage("服务器网关错误");
            } else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                result.setMessage("服务器内部错误");
            } else if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                if (SystemUtil.isNetworkConnected(context)) {
                    result.setMessage("服务器未响应");
                } else {
                    result.setMessage("请检查您的本地网络");
                }
            } else if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                result.setMessage("禁止访问");
            } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                result.setMessage("请求路径不存在");
            } else if (responseCode == HttpURLConnection.HTTP_BAD_METHOD) {
                result.setMessage("资源被禁止");
            } else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                result.setMessage("客户端请求超时");
            } else if (responseCode == HttpURLConnection.HTTP_USE_PROXY) {
                result.setMessage("使用代理");
            } else if (responseCode < 550 || responseCode >= 600) {
                result.setMessage("未知错误" + responseCode);
            } else {
                // 55x：服务器在错误流中返回异常信息
                Log.w("HttpJsonAsyncTask", e);
                // Reads the error stream in 1024-byte chunks until read returns 0 or less. A
                // JSON-object body becomes the data, and its "errormessage" field becomes the
                // message; any other text becomes the message itself. If there is no error stream,
                // the null access lands in the outer catch, which sets the cannot-read message.
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    InputStream errorStream = conn.getErrorStream();
                    byte[] bytes = new byte[1024];
                    while (true) {
                        int read = errorStream.read(bytes);
                        if (read <= 0) {
                            break;
                        }
                        stream.write(bytes, 0, read);
                    }
                    stream.close();
                    String errorText = new String(stream.toByteArray()).trim();
                    if (!errorText.startsWith("{") || !errorText.endsWith("}")) {
                        result.setMessage(errorText);
                    } else {
                        result.setData(errorText);
                        try {
                            result.setMessage(JSON.parseObject(errorText).getString("errormessage"));
                        } catch (Exception e1) {
                            Log.e("HttpJsonAsyncTask", "返回异常信息JSON格式错误", e1);
                        }
                    }
                } catch (Exception e1) {
                    result.setMessage("无法读取服务器异常信息");
                    Log.e("HttpJsonAsyncTask", "无法读取服务器异常信息", e1);
                }
            }
        } catch (Exception e) {
            // Any other exception ends with the generic internal-error message, while the code
            // keeps whatever value was set last.
            Log.e("HttpJsonAsyncTask", "发送请求时发生内部未知错误", e);
            result.setMessage("发送请求时发生内部未知错误");
        } finally {
            // Runs on every path, including the successful return. The cookie is split on ";" and
            // then on "=", and a part is kept only if it is exactly "JSESSIONID" plus one value.
            // For example, "JSESSIONID=abc; Path=/" stores abc for this URL. A value that contains
            // "=", or a name with a leading space, is skipped.
            if (conn != null) {
                String sessionId = conn.getHeaderField("Set-Cookie");
                if (sessionId != null) {
                    String[] kvs = sessionId.split(";");
                    if (kvs != null && kvs.length > 0) {
                        for (String kv : kvs) {
                            String[] keyAndValue = kv.split("=");
                            if (keyAndValue != null && keyAndValue.length == 2 && "JSESSIONID".equals(keyAndValue[0])) {
                                AppUtil2.setSessionId(context, options.getUrl(), keyAndValue[1]);
                            }
                        }
                    }
                }
                conn.disconnect();
            }
        }

        // Reached only after a caught exception, with success still false and the message set by
        // the matching catch block.
        return result;
    }
}
