/*
 * Sends one GET or POST request to a backend on an AsyncTask worker thread and hands the JSON
 * reply to a caller's callback on the UI thread. The static start methods check the context, the
 * network, the options and the URL. When a check fails they mark the task invalid with an error
 * text but still execute it, so doInBackground returns an error JSON instead of calling the
 * server. doInBackground builds the URL and body, sends the stored JSESSIONID cookie, reads the
 * reply, turns failures into error JSON and saves any new JSESSIONID from Set-Cookie in the
 * default SharedPreferences. onPostExecute closes the loading dialog, shows errors as a dialog or
 * toast and then calls callback2 or the plain callback; RequestBuilder collects settings and runs
 * them through start.
 */
package com.valnovo.macfamily.ccm.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.Uri.Builder;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.valnovo.macfamily.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.CcmFragmentActivity;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.exceptions.HttpJsonAsyncTaskException;
import com.valnovo.macfamily.util.Backend;
import com.valnovo.macfamily.util.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: HttpJsonAsyncTask
 * @Description:用于Json和SessionId交互业务的异步任务。业务：带进度条的异步操作
 * HttpJsonAsyncTask继承自AsyncTask，该线程任务带进度条提示框；
 * 当请求服务器后台，线程将显示进度提示，收到服务器响应后进度框消失；
 */

public class HttpJsonAsyncTask extends AsyncTask<HttpJsonAsyncOptions, Void, String> {

    /**
     * The Http json options.
     */
    private HttpJsonAsyncOptions options;
    /**
     * The Valid.
     */
    private boolean valid = true;
    /**
     * The Context.
     */
    private Context context;
    /**
     * The Loading dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * The Show progress.
     */
    private boolean showProgress;
    /**
     * The Error message.
     */
    private String errorMessage = "";

    /**
     * The fields are filled by the static start methods before execute is called; doInBackground
     * reads context and valid from them.
     */
    public HttpJsonAsyncTask() {
    }

    /**
     * 启动异步线程任务
     *
     * 功能描述：直接启动异步线程；前提考虑相关的网络环境情况，即网络连接和网络变化情况；
     *
     * @param showProgress    是否需要实现简单提示框，true显示
     * @param context         传入上下文
     * @param httpJsonOptions 执行参数
     * @return 异步执行对象 http json async task
     */
    public static HttpJsonAsyncTask startWithProgress(boolean showProgress, Context context, HttpJsonAsyncOptions httpJsonOptions) {

        // A null context returns null without executing, so no callback ever fires for this
        // request.
        if(context == null) {
            Log.e("HttpJsonAsyncTask", "Activity不能为空");
            return null;
        }

        HttpJsonAsyncTask task = new HttpJsonAsyncTask();
        task.context = context;
        task.showProgress = showProgress;

        // Invalid tasks are still executed so that doInBackground can turn errorMessage into an
        // error JSON for the normal result path.
        if(!SystemUtil.isNetworkConnected(context)) {
            task.valid = false;
            task.errorMessage += "无可用的网络连接";
            Log.e("HttpJsonAsyncTask", "无可用的网络连接");
            task.execute(httpJsonOptions);
            return task;
        }

        // Fragments are only looked up when the context is a CcmFragmentActivity; any other
        // context skips the fragment check.
        List<CcmFragment> list = context instanceof CcmFragmentActivity ? ((CcmFragmentActivity) context).getCcmFragments() : null;
        // Keeps the first visible fragment; f stays null when the list is null, empty or has no
        // visible fragment.
        CcmFragment f = null;
        if(list != null && !list.isEmpty())
            for(CcmFragment tmp : list) {
                if(tmp.isVisible()) {
                    f = tmp;
                    break;
                }
            }

        // Only checked when one of the activity's fragments is visible, and it uses the same SystemUtil.isNetworkConnected
        // result as the earlier check.
        if(f != null && !SystemUtil.isNetworkConnected(context)) {
            task.valid = false;
            task.errorMessage += "网络发生变化，请先重新加载数据再访问";
            Log.e("HttpJsonAsyncTask", "网络发生变化，无法访问");
            task.execute(httpJsonOptions);
            return task;
        }

        // With null options, doInBackground stores null in options, so onPostExecute shows nothing
        // and calls no callback; the problem is only logged.
        if(httpJsonOptions == null) {
            task.valid = false;
            task.errorMessage += "httpJsonOptions不能为空";
            Log.e("HttpJsonAsyncTask", "httpJsonOptions不能为空");
            task.execute(httpJsonOptions);
            return task;
        }

        // A URL of only whitespace, such as "  ", trims to length 0 and is rejected like a null
        // URL.
        if(httpJsonOptions.getUrl() == null || httpJsonOptions.getUrl().trim().length() == 0) {
            task.valid = false;
            task.errorMessage += "请求URL不能为空";
            Log.e("HttpJsonAsyncTask", "请求URL不能为空");
            task.execute(httpJsonOptions);
            return task;
        }

        // Here showProgress comes from the argument rather than the options, and the dialog text
        // is always "加载中...".
        task.execute(httpJsonOptions);
        if(showProgress && context instanceof Activity)
            task.loadingDialog = LoadingDialog.show((Activity) context, "加载中...");
        return task;
    }

    @Override
    protected void onPostExecute(String res) {

        // The dialog is only created under these same two conditions, and loadingDialog may still
        // be null, so both checks guard the dismiss.
        if(this.showProgress && this.context instanceof Activity) {
            if(loadingDialog != null) loadingDialog.dismiss();
        }

        JSONObject json = null;
        try {
            // If the text can't be parsed, a toast is shown on MainActivity.instance and the
            // method returns, so no callback is called.
            json = JSON.parseObject(res);
        } catch (Exception e) {
            Toast.makeText(MainActivity.instance, "数据返回json格式异常，请重新打开页面再试！", Toast.LENGTH_SHORT).show();
            return;
        }

        // doInBackground stores error as a boolean, and getString turns it into "true", which this
        // comparison matches.
        boolean error = json == null ? true : "true".equals(json.getString("error"));
        String errormessage = json == null ? "内部未知异常，json格式错误：" + res : json.getString("errormessage");
        // A missing success field counts as success; {"error":false} gives true, while
        // {"success":false} or {"success":"false"} gives false.
        boolean success = !(error || "false".equals(json.getString("success")));

        // Options are null only when the task was started with null options; then nothing is shown
        // and no callback runs.
        if (HttpJsonAsyncTask.this.options != null) {

            HttpJsonAsyncOptions.HttpJsonOptionsCallback2 callback2 = HttpJsonAsyncTask.this.options.getCallback2();

            // Errors are shown to the user first, and the callback below still runs afterwards
            // with the same message.
            if (error) {
                // Messages that mention an upgrade start SystemUtil.checkForUpdate instead of
                // showing the message, when the context is an Activity.
                if (errormessage != null && (errormessage.indexOf("升級到") > 0 || errormessage.indexOf("升级到") > 0)) {
                    // 检查版本更新
                    if (context instanceof Activity)
                        SystemUtil.checkForUpdate((Activity) context, new NoOpCallback(HttpJsonAsyncTask.this));
                    else
                        Toast.makeText(context, errormessage, Toast.LENGTH_SHORT).show();
                } else {
                    if (context instanceof Activity) {
                        // An activity that is finishing can no longer host a dialog, so the
                        // message falls back to a toast.
                        if (((Activity) context).isFinishing()) {
                            Toast.makeText(context, errormessage, Toast.LENGTH_SHORT).show();
                        } else {
                            new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info).setTitle("溫馨提示")
                                    .setMessage(errormessage).create().show();
                        }
                    } else {
                        Toast.makeText(context, errormessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // 处理结果
            if (callback2 != null) {
                // callback2 takes priority and gets the parsed JSON; otherwise the plain callback
                // gets the raw response string and the success flag.
                if (success) {
                    callback2.success(json, this.options);
                } else {
                    callback2.failed(errormessage, json, this.options);
                }
            } else
                options.getCallback().callback(success, res, HttpJsonAsyncTask.this.options);
        }
    }

    /**
     * 启动异步线程任务
     *
     * 功能描述：直接启动异步线程；前提考虑相关的网络环境情况，即网络连接和网络变化情况；
     *
     * @param context           传入上下文
     * @param httpJsonOptions 执行参数
     * @return 异步执行对象 http json async task
     */
    public static HttpJsonAsyncTask start(Context context, HttpJsonAsyncOptions httpJsonOptions) {

        // Unlike startWithProgress, this skips the fragment check, takes showProgress and the
        // dialog text from the options and shows the dialog before execute.
        if(context == null) {
            Log.e("HttpJsonAsyncTask", "Activity不能为空");
            return null;
        }

        HttpJsonAsyncTask task = new HttpJsonAsyncTask();
        task.context = context;

        if(!SystemUtil.isNetworkConnected(context)) {
            task.valid = false;
            task.errorMessage += "无可用的网络连接";
            Log.e("HttpJsonAsyncTask", "无可用的网络连接");
            task.execute(httpJsonOptions);
            return task;
        }

        if(httpJsonOptions == null) {
            task.valid = false;
            task.errorMessage += "httpJsonOptions不能为空";
            Log.e("HttpJsonAsyncTask", "httpJsonOptions不能为空");
            task.execute(httpJsonOptions);
            return task;
        }

        // showProgress is set before the URL check, but the dialog is only created further down,
        // so a task rejected for its URL has a null loadingDialog.
        task.showProgress = httpJsonOptions.isShowProgress();
        if(httpJsonOptions.getUrl() == null || httpJsonOptions.getUrl().trim().length() == 0) {
            task.valid = false;
            task.errorMessage += "请求URL不能为空";
            Log.e("HttpJsonAsyncTask", "请求URL不能为空");
            task.execute(httpJsonOptions);
            return task;
        }

        if(httpJsonOptions.isShowProgress() && context instanceof Activity)
            task.loadingDialog = LoadingDialog.show((Activity) context, httpJsonOptions.getMaskMessage());
        task.execute(httpJsonOptions);
        return task;
    }

    @Override
    protected String doInBackground(HttpJsonAsyncOptions... params) {

        JSONObject jerr = new JSONObject();
        // Only the first argument is used; it is kept in options for onPostExecute.
        options = params[0];
        // For an invalid task the result is {"error":true,"errormessage":...}, with the text
        // collected by the start method.
        if(!valid) {
            jerr.put("error", true);
            jerr.put("errormessage", errorMessage);
            return jerr.toJSONString();
        }
        // jerr is also the fallback result: when anything below fails, result still points at jerr
        // and the catch blocks fill in error and errormessage.
        jerr.put("error", false);

        SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(context);
        // The session id was saved by the finally block of an earlier request; it is sent back as
        // the JSESSIONID cookie.
        String oldSessionId = sharePref.getString("HTTP_JSESSIONID", null);

        // 获取请求连接
        HttpURLConnection conn = null;
        // 请求成功时为服务器返回的json，否则为错误信息
        JSON result = jerr;

        try {
            URL url;
            StringBuffer params2 = new StringBuffer("");

            if(options.getRequestType() == HttpJsonAsyncOptions.RequestType.POST || options.getRequestType() == HttpJsonAsyncOptions.RequestType.GET) {
                // 构建url
                if(options.getRequestType() == HttpJsonAsyncOptions.RequestType.GET) {
                    if(options.getParams() != null && !options.getParams().isEmpty()) {
                        // For GET, each parameter becomes a query parameter; for example {page:1}
                        // adds ?page=1 to the URL from Backend.url.
                        Builder builder = Uri.parse(Backend.url(options.getUrl())).buildUpon();
                        for(String key : options.getParams().keySet())
                            builder.appendQueryParameter(key, StringUtil.stringify(options.getParams().get(key)));
                        url = new URL(builder.build().toString());
                    } else
                        url = new URL(Backend.url(options.getUrl()));
                    conn = (HttpURLConnection) url.openConnection();
                } else {
                    // For POST with jsonData, the JSON text is the body and any params go into the
                    // query string, with null values sent as empty strings.
                    if(options.getJsonData() != null && options.getJsonData().trim().length() > 0) {// 优先取jsonData参数，再考虑params方式
                        if(options.getParams() != null && !options.getParams().isEmpty()) {
                            Builder builder = Uri.parse(Backend.url(options.getUrl())).buildUpon();
                            for(String key : options.getParams().keySet())
                                builder.appendQueryParameter(key, options.getParams().get(key) == null ? "" : options.getParams().get(key).toString());
                            url = new URL(builder.build().toString());
                        } else
                            url = new URL(Backend.url(options.getUrl()));

                        try {
                            params2.append(options.getJsonData());
                        } catch (Exception ex) {
                            throw new HttpJsonAsyncTaskException(ex);
                        }
                    } else {
                        // Without jsonData, params form a form body; {a:"x y", b:2} gives
                        // "a=x+y&b=2", in the map's iteration order, and a null value becomes
                        // "null".
                        url = new URL(Backend.url(options.getUrl()));
                        if(options.getParams() != null && !options.getParams().isEmpty()) {
                            int index = 0;
                            for(String key : options.getParams().keySet()) {
                                if(index > 0) params2.append("&");
                                // Keys and values are appended in their string form, URL-encoded
                                // as UTF-8.
                                params2.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(options.getParams().get(key)), "UTF-8"));
                                index++;
                            }
                        }
                    }
                    conn = (HttpURLConnection) url.openConnection();
                }

                // 配置请求方式
                if(options.getRequestType() == HttpJsonAsyncOptions.RequestType.GET) {
                    conn.setRequestMethod("GET");
                    // addRequestProperty adds a value rather than replacing one, so a caller
                    // header with the same name as a default one is sent in addition to it.
                    conn.addRequestProperty("x-requested-with", "XMLHttpRequest");
                    conn.addRequestProperty("Cookie", "JSESSIONID=" + oldSessionId);
                    if(options.getParams() != null) options.getParams().get("JSESSIONID");
                    if(options.getHeaders() != null && !options.getHeaders().isEmpty()) {
                        Map<String, String> headers = options.getHeaders();
                        for(String key : headers.keySet())
                            conn.addRequestProperty(key, headers.get(key));
                    }
                } else {
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("x-requested-with", "XMLHttpRequest");
                    conn.addRequestProperty("Cookie", "JSESSIONID=" + oldSessionId);
                    if(options.getJsonData() != null && options.getJsonData().trim().length() > 0) {
                        conn.setRequestMethod("POST");
                        // Only JSON bodies get an explicit Content-Type here; form bodies send
                        // none from this code.
                        conn.addRequestProperty("Content-Type", "application/json");
                    }
                    if(options.getHeaders() != null && !options.getHeaders().isEmpty()) {
                        Map<String, String> headers = options.getHeaders();
                        for(String key : headers.keySet())
                            conn.addRequestProperty(key, headers.get(key));
                    }
                    // setDoOutput must be set before getOutputStream, or the body can't be
                    // written.
                    conn.setDoOutput(true);
                    conn.setDoInput(true);

                    // The writer is flushed but not closed; the connection itself is closed by
                    // disconnect in the finally block.
                    PrintWriter writer = new PrintWriter(conn.getOutputStream());
                    writer.print(params2.toString());
                    writer.flush();
                }
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // getInputStream throws an IOException for HTTP error statuses, so those go to the
            // IOException handler, which maps the status code.
            InputStream is = conn.getInputStream();
            if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                int len = -1;
                byte[] buffer = new byte[1024];
                while((len = is.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }
                baos.close();
                // The body is decoded with the platform's default charset; if it isn't valid JSON,
                // the parse error goes to the generic Exception handler.
                String back = new String(baos.toByteArray());
                result = JSON.parseObject(back);
            } else
                throw new IOException("返回连接状态-不成功");
        } catch (MalformedURLException ex) {
            // Reached when Backend.url returns text that java.net.URL can't parse.
            jerr.put("error", true);
            jerr.put("errormessage", "URL格式不正确");
            Log.e("HttpJsonAsyncTask", "URL格式不正确", ex);
        } catch (IOException ex) {
            Log.e("HttpJsonAsyncTask", "获得Http连接失败", ex);
            jerr.put("error", true);
            // code stays -1 when even the status line can't be read, for example when the server
            // can't be reached.
            int code = -1;
            try {
                code = conn.getResponseCode();
            } catch (IOException ex2) {
                Log.e("HttpJsonAsyncTask", "获得连接返回内部未知错误", ex2);
            }
            // Maps known status codes to fixed messages; for example 404 gives "请求的网络路径未找到".
            if(code == -1) {
                jerr.put("errormessage", "请求服务器未找到或未正确响应");
            } else if(code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                jerr.put("errormessage", "请求服务器繁忙，稍后再试");
            } else if(code == HttpURLConnection.HTTP_NOT_FOUND) {
                jerr.put("errormessage", "请求的网络路径未找到");
            } else if(code == HttpURLConnection.HTTP_BAD_GATEWAY) {
                jerr.put("errormessage", "服务器未找到");
            } else if(code == HttpURLConnection.HTTP_FORBIDDEN) {
                jerr.put("errormessage", "禁止访问");
            } else if(code == HttpURLConnection.HTTP_BAD_METHOD) {
                jerr.put("errormessage", "资源被禁止");
            } else if(code == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                jerr.put("errormessage", "客户端请求超时");
            } else if(code == HttpURLConnection.HTTP_USE_PROXY) {
                jerr.put("errormessage", "使用代理");
            } else if(code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                // For 500 the error body is read and its errormessage field used;
                // {"errormessage":"x"} gives "服务器内部错误:x", and an unreadable body keeps "未知".
                String msg = "未知";
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    InputStream is = conn.getErrorStream();
                    int len = -1;
                    byte[] buffer = new byte[1024];
                    while(is != null && (len = is.read(buffer)) > 0) {
                        baos.write(buffer, 0, len);
                    }
                    baos.close();
                    try {
                        JSONObject js = JSON.parseObject(new String(baos.toByteArray()));
                        msg = js.getString("errormessage");
                    } catch (Exception ex3) {
                        // 返回内容无法解析时保留默认信息
                    }
                } catch (IOException ex2) {
                    Log.e("HttpJsonAsyncTask", "connection返回异常捕获出现错误", ex2);
                }
                jerr.put("errormessage", "服务器内部错误:" + msg);
            } else if(code == HttpURLConnection.HTTP_UNAVAILABLE) {
                jerr.put("errormessage", "服务器未响应");
            } else if(code > 550 && code < 600) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    InputStream is = conn.getErrorStream();
                    int len = -1;
                    byte[] buffer = new byte[1024];
                    // A null error stream makes this read throw, and the catch below then reports
                    // that the server message could not be read.
                    while((len = is.read(buffer)) > 0) {
                        baos.write(buffer, 0, len);
                    }
                    baos.close();
                    String par = new String(baos.toByteArray()).trim();
                    if(par.startsWith("{") && par.endsWith("}")) {
                        try {
                            JSONObject js = JSON.parseObject(par);
                            jerr.put("errormessage", js.getString("errormessage"));
                        } catch (Exception ex3) {
                            Log.e("HttpJsonAsyncTask", "返回异常信息JSON格式错误", ex3);
                        }
                    } else
                        jerr.put("errormessage", par);
                } catch (Exception ex2) {
                    jerr.put("errormessage", "无法读取服务器异常信息");
                    Log.e("HttpJsonAsyncTask", "无法读取服务器异常信息", ex2);
                }
            } else {
                // Any other status, for example 401 or a 204 with no body to read, gives a message
                // such as "错误401".
                jerr.put("errormessage", "错误" + code);
            }
        } catch (Exception ex) {
            // Catches everything else, such as a parse error of a 200 body or
            // HttpJsonAsyncTaskException; the message is used when it isn't blank, otherwise the
            // exception's toString.
            jerr.put("error", true);
            jerr.put("errormessage", ex.getMessage() != null && ex.getMessage().trim().length() != 0 ? ex.getMessage() : ex.toString());
        } finally {
            // Runs on success and failure alike, so a Set-Cookie on an error response also
            // replaces the stored session.
            if(conn != null) {
                // 提取Set-Cookie
                String newCookie = conn.getHeaderField("Set-Cookie");
                if(newCookie != null) {
                    // getHeaderField returns a single Set-Cookie value; for "JSESSIONID=abc;
                    // Path=/" only "JSESSIONID=abc" matches, because later parts start with a
                    // space.
                    String[] cookie = newCookie.split(";");
                    if(cookie != null && cookie.length > 0) {
                        for(String str : cookie) {
                            String[] s = str.split("=");
                            // A part containing more than one "=" splits into more than two pieces
                            // and is skipped.
                            if(s != null && s.length == 2 && "JSESSIONID".equals(s[0])) {
                                String newSessionId = s[1];
                                // commit writes synchronously, which is acceptable on this worker
                                // thread.
                                sharePref.edit().putString("HTTP_JSESSIONID", newSessionId).commit();
                            }
                        }
                    }
                }
                conn.disconnect();
            }
        }
        // result is either jerr or the server's parsed JSON; null is returned only when that parse
        // returned null.
        return result != null ? result.toJSONString() : null;
    }

    /**
     * Fluent builder for start: the defaults are GET, empty headers and params, no progress dialog
     * and the text "加载中..." for the dialog.
     */
    public static class RequestBuilder {
        private Context context;

        private Map<String, Object> params;

        private String url;

        private String jsonData;

        private HttpJsonAsyncOptions.RequestType requestType;

        private Map<String, String> headers;

        private HttpJsonAsyncOptions.HttpJsonOptionsCallback2 callback;

        private boolean showProgress = false;

        private String maskMessage = "加载中...";

        public RequestBuilder(Context context) {
            this.context = context;
            headers = new HashMap<>();
            params = new HashMap<>();
            callback = null;
            requestType = HttpJsonAsyncOptions.RequestType.GET;
            jsonData = null;
            url = null;
        }

        /**
         * params is a HashMap, so a repeated key replaces the earlier value, and parameters are
         * sent in no fixed order.
         */
        public RequestBuilder addParam(String k, Object v) {
            params.put(k, v);
            return this;
        }

        public RequestBuilder useGet() {
            requestType = HttpJsonAsyncOptions.RequestType.GET;
            return this;
        }

        public RequestBuilder usePost() {
            requestType = HttpJsonAsyncOptions.RequestType.POST;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Sets token.
         *
         * @param token the token
         * @return the request builder
         */
        public RequestBuilder setToken(String token) {
            // The token travels as a request header named "token" on both GET and POST.
            headers.put("token", token);
            return this;
        }

        /**
         * 设置请求json字符串
         *
         * @param jsonData json字符串
         * @return the request builder
         */
        public RequestBuilder setJsonData(String jsonData) {
            this.jsonData = jsonData;
            return this;
        }

        public RequestBuilder setMaskMessage(String maskMessage) {
            // Setting a mask message is the only way this builder turns the progress dialog on.
            this.showProgress = true;
            this.maskMessage = maskMessage;
            return this;
        }

        public RequestBuilder setUrlResource(int resourceId) {
            // Resolves the URL from a string resource using the builder's context.
            this.url = context.getString(resourceId);
            return this;
        }

        public RequestBuilder setCallback(HttpJsonAsyncOptions.HttpJsonOptionsCallback2 callback) {
            // callback2 receives the parsed JSON on success or the error message on failure.
            this.callback = callback;
            return this;
        }

        /**
         * The task created by start is not returned, so callers of this method can't cancel or
         * inspect it.
         */
        public void execute() {

            HttpJsonAsyncOptions httpJsonOptions = new HttpJsonAsyncOptions();
            httpJsonOptions.setUrl(url);
            httpJsonOptions.setRequestType(requestType);
            httpJsonOptions.setHeaders(headers);
            httpJsonOptions.setCallback2(callback);
            httpJsonOptions.setJsonData(jsonData);
            httpJsonOptions.setParams(params);
            httpJsonOptions.setMaskMessage(maskMessage);
            httpJsonOptions.setShowProgress(showProgress);

            // start does its own checks, so a null context here means nothing is executed and no
            // callback fires.
            HttpJsonAsyncTask.start(context, httpJsonOptions);
        }
    }

}
