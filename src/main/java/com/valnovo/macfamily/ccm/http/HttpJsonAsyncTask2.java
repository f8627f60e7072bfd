/*
 * Runs one HTTP GET or POST on a background thread and reduces the outcome to a JSON string for a
 * callback. start checks the context and options and then executes the task. doInBackground builds
 * the URL and body from the options, reads an HTTP 200 response as a JSON object, and maps
 * failures to an object with "error" set to true and a readable "errormessage". onPostExecute runs
 * on the UI thread: it parses that string, shows a toast on error, decides success, and passes the
 * raw string and the options to the options' callback. The options field is set in doInBackground
 * and read later in onPostExecute.
 */
package com.valnovo.macfamily.ccm.http;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.exceptions.HttpJsonAsyncTaskException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import com.valnovo.macfamily.util.Backend;
import com.valnovo.macfamily.util.StringUtil;

/**
 * Http请求异步处理任务类
 */
public class HttpJsonAsyncTask2 extends AsyncTask<HttpJsonAsyncOptions, Void, String> {

    private HttpJsonAsyncOptions options;

    private boolean valid = true;

    private String errorMessage = "";

    private Context context;

    /**
     * Returns null and starts nothing when the context is null. Otherwise the task is executed
     * even when the options are bad, so validation errors reach the user as a toast through
     * onPostExecute instead of being thrown here.
     */
    public static HttpJsonAsyncTask2 start(final Context context, final HttpJsonAsyncOptions httpJsonOptions) {
        if (context == null) {
            Log.e("HttpJsonAsyncTask", "Activity不能为空");
            return null;
        }

        HttpJsonAsyncTask2 task = new HttpJsonAsyncTask2();
        // Only one of the two checks can match, so errorMessage holds at most one message.
        if (httpJsonOptions == null) {
            task.valid = false;
            task.errorMessage += "httpJsonOptions不能为空";
            Log.e("HttpJsonAsyncTask", "httpJsonOptions不能为空");
        } else if (httpJsonOptions.getUrl() == null || httpJsonOptions.getUrl().trim().length() == 0) {
            task.valid = false;
            task.errorMessage += "请求URL不能为空";
            Log.e("HttpJsonAsyncTask", "请求URL不能为空");
        }

        task.context = context;
        task.execute(httpJsonOptions);

        return task;
    }

    @Override
    protected String doInBackground(HttpJsonAsyncOptions... params) {
        JSONObject result = new JSONObject();
        options = params[0];
        // An invalid task returns its error object without opening any connection.
        if (!this.valid) {
            result.put("error", true);
            result.put("errormessage", errorMessage);
            return result.toJSONString();
        }

        result.put("error", false);
        HttpURLConnection conn = null;
        try {
            URL reqUrl = null;
            StringBuffer reqParams = null;
            // For POST with non-blank jsonData, the params go into the query string, with null
            // values written as empty text, and the JSON is the body. Otherwise the params become
            // a form-encoded body.
            if (options.getRequestType() == HttpJsonAsyncOptions.RequestType.POST) {
                reqUrl = new URL(Backend.url(options.getUrl()));
                reqParams = new StringBuffer("");
                if (options.getJsonData() != null && options.getJsonData().trim().length() > 0) {
                    if (options.getParams() != null && !options.getParams().isEmpty()) {
                        Uri.Builder uriBuilder = Uri.parse(Backend.url(options.getUrl())).buildUpon();
                        for (String key : options.getParams().keySet()) {
                            uriBuilder.appendQueryParameter(key, options.getParams().get(key)==null?"":options.getParams().get(key).toString());
                        }
                        reqUrl = new URL(uriBuilder.build().toString());
                    }
                    try {
                        // The parse only validates the JSON. Invalid text throws
                        // HttpJsonAsyncTaskException before a connection is opened, and the
                        // original string is sent unchanged.
                        JSON.parse(options.getJsonData());
                        reqParams.append(options.getJsonData());
                    } catch (Exception e) {
                        throw new HttpJsonAsyncTaskException(e);
                    }
                } else {
                    if (options.getParams() != null && !options.getParams().isEmpty()) {
                        // cnt puts "&" before every pair except the first, in keySet order; for
                        // example, {a=1, b="x y"} gives "a=1&b=x+y".
                        int cnt = 0;
                        for (String key : options.getParams().keySet()) {
                            if (cnt > 0) {
                                reqParams.append("&");
                            }
                            // Keys and values are URL encoded as UTF-8. A null value is
                            // written as the text "null".
                            reqParams.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(options.getParams().get(key)), "UTF-8"));
                            cnt++;
                        }
                    }
                }
            } else if (options.getRequestType() == HttpJsonAsyncOptions.RequestType.GET) {
                // GET values are converted with StringUtil.stringify. With no params, the base URL
                // from Backend.url is used as it is.
                if (options.getParams() != null && !options.getParams().isEmpty()) {
                    Uri.Builder uriBuilder = Uri.parse(Backend.url(options.getUrl())).buildUpon();
                    for (String key : options.getParams().keySet()) {
                        uriBuilder.appendQueryParameter(key, StringUtil.stringify(options.getParams().get(key)));
                    }
                    reqUrl = new URL(uriBuilder.build().toString());
                } else {
                    reqUrl = new URL(Backend.url(options.getUrl()));
                }
            }

            if (reqUrl != null) {
                conn = (HttpURLConnection)reqUrl.openConnection();

                if (options.getRequestType() == HttpJsonAsyncOptions.RequestType.POST) {
                    conn.setRequestMethod("POST");
                    conn.addRequestProperty("x-requested-with", "XMLHttpRequest");
                    if (options.getJsonData() != null && options.getJsonData().trim().length() > 0) {
                        conn.setRequestMethod("POST");
                        conn.addRequestProperty("Content-Type", "application/json");
                    }
                    // The body is written before any response is read, and setDoOutput has to be
                    // set before getOutputStream is called.
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    PrintWriter writer = new PrintWriter(conn.getOutputStream());
                    writer.print(reqParams.toString());
                    writer.flush();
                } else if (options.getRequestType() == HttpJsonAsyncOptions.RequestType.GET) {
                    conn.setRequestMethod("GET");
                    conn.addRequestProperty("x-requested-with", "XMLHttpRequest");
                    if (options.getParams() != null) {
                        options.getParams().get("JSESSIONID");
                    }
                }
            }

            // 请求类型未知时conn为null，此处的异常按一般错误处理
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // getInputStream is called before the status check. For 4xx and 5xx statuses it throws
            // IOException, so those codes are mapped in the IOException handler below.
            InputStream in = conn.getInputStream();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 读取请求到的输入流并将读到的字节存放到ByteArrayOutputStream中
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.close();

                // The bytes are decoded with the platform default charset.
                String jsonStr = new String(out.toByteArray());
                // On HTTP 200 the server's object replaces the local result, which drops the
                // "error" key set earlier. onPostExecute then reads the server's own "error",
                // "errormessage" and "success" fields. A parse that yields null is reported as an
                // error.
                JSONObject parsed = JSON.parseObject(jsonStr);
                if (parsed == null) {
                    throw new IllegalStateException("返回内容为空");
                }
                result = parsed;
            } else {
                throw new IOException("返回连接状态-不成功");
            }
        } catch (MalformedURLException e) {
            result.put("error", true);
            result.put("errormessage", "URL格式不正确");
            Log.e("HttpJsonAsyncTask", "URL格式不正确", e);
        } catch (IOException e) {
            Log.e("HttpJsonAsyncTask", "获得Http连接失败", e);
            result.put("error", true);
            // code stays -1 when reading the status throws, which selects the "server not found or
            // not responding" message.
            int code = -1;
            try {
                code = conn.getResponseCode();
            } catch (IOException e1) {
                Log.e("HttpJsonAsyncTask", "获得连接返回内部未知错误", e1);
            }
            if (code == -1) {
                result.put("errormessage", "请求服务器未找到或未正确响应");
            } else if (code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                result.put("errormessage", "请求服务器繁忙，稍后再试");
            } else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                result.put("errormessage", "请求的网络路径未找到");
            } else if (code == HttpURLConnection.HTTP_BAD_GATEWAY) {
                result.put("errormessage", "服务器未找到");
            } else if (code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                // For HTTP 500 the error body is read and its "errorMessage" field is shown. If
                // there is no body or it is not JSON, errMsg stays "未知".
                String errMsg = "未知";
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    InputStream in = conn.getErrorStream();
                    byte[] buf = new byte[1024];
                    int len;
                    while (in != null && (len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    try {
                        String jsonStr = new String(out.toByteArray());
                        errMsg = JSON.parseObject(jsonStr).getString("errorMessage");
                    } catch (Exception e2) {
                        // 不处理
                    }
                } catch (IOException e1) {
                    Log.e("HttpJsonAsyncTask", "connection返回异常捕获出现错误", e1);
                }
                result.put("errormessage", "服务器内部错误:" + errMsg);
            } else if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
                result.put("errormessage", "服务器未响应");
            } else {
                result.put("errormessage", "错误" + code);
            }
        } catch (Exception e) {
            result.put("error", true);
            // Uses the exception's message, or its toString when the message is null or blank.
            result.put("errormessage", e.getMessage() != null && e.getMessage().trim().length() != 0 ? e.getMessage() : e.toString());
        } finally {
            if (conn != null) {
                // Runs on every path once a connection exists, so it is closed after both success
                // and failure.
                conn.disconnect();
            }
        }

        return result.toJSONString();
    }

    @Override
    protected void onPostExecute(String s) {
        JSONObject result = null;
        try {
            result = JSON.parseObject(s);
        } catch (Exception e) {
            Log.e("HttpJsonAsyncTask", "处理结果异常，非json格式", e);
        }

        boolean isError = false;
        if (result == null) {
            isError = true;
        } else {
            // An error is counted only when the field's string value is "true"; a missing "error"
            // field means no error.
            isError = "true".equals(result.getString("error"));
        }

        // Shows the server's or the local "errormessage". When s is not JSON, the raw string is
        // shown after a fixed prefix.
        String msg = result == null ? "内部未知异常，json格式错误：" + s : result.getString("errormessage");
        if (isError) {
            Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
        }

        // Success requires no error and a "success" field other than "false", so a missing
        // "success" field counts as success.
        boolean success = !isError && !"false".equals(result.getString("success"));

        // options is null only when start was given null options, and in that case no callback is
        // made.
        if (options != null) {
            options.getCallback().callback(success, s, options);
        }
    }
}
