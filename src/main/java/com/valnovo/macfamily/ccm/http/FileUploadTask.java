/*
 * Uploads a single file as a multipart/form-data POST on a background thread while a mask covers
 * the activity. upload checks its inputs and the network, then runs the task. doInBackground
 * builds and sends the request and returns a message string, and onPostExecute hides the mask and
 * passes that string to the options' callback. Success is signalled only by doInBackground
 * returning the literal that onPostExecute compares against; every other return is an error text.
 * The session cookie comes from the activity's default SharedPreferences, read once in the
 * background run.
 */
package com.valnovo.macfamily.ccm.http;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.util.MimeTypes;
import com.valnovo.macfamily.view.CustomMask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import com.valnovo.macfamily.util.SystemUtil;

public class FileUploadTask extends AsyncTask<FileUploadOptions, Integer, String> {

    /**
     * Set by upload just after execute and removed in onPostExecute.
     */
    private CustomMask mask;
    private SharedPreferences preferences;
    private FileUploadOptions options;

    /**
     * Each failed check only logs and returns, so no task starts and the callback is never
     * invoked; callers get no result in these cases.
     */
    public static void upload(Activity activity, FileUploadOptions options) {
        if (activity == null) {
            Log.e("FileUploadUtil", "Activity不能为空");
            return;
        }

        if (options == null) {
            Log.e("FileUploadUtil", "options不能为空");
            return;
        }

        if (options.getUrl() == null || options.getUrl().trim().length() == 0) {
            Log.e("FileUploadUtil", "请求URL不能为空");
            return;
        }

        if (options.getFile() == null || !options.getFile().exists() || !options.getFile().isFile()) {
            Log.e("FileUploadUtil", "文件不存在");
            return;
        }

        boolean available = SystemUtil.isNetworkConnected(activity);
        if (!available) {
            Log.e("FileUploadUtil", "无可用的网络连接");
            return;
        }

        // preferences is assigned before execute so that doInBackground can read it. mask is
        // assigned after execute, which still comes before onPostExecute because that runs on the
        // main thread, where execute must also be called.
        FileUploadTask fileUploadTask = new FileUploadTask();
        fileUploadTask.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        fileUploadTask.execute(options);
        fileUploadTask.mask = CustomMask.mask(activity, "上传中...");
    }

    @Override
    protected String doInBackground(FileUploadOptions... params) {

        options = params[0];
        // A random UUID serves as the multipart boundary; it must match the boundary named in the
        // Content-Type header and the delimiters written into the body.
        String BOUNDARY = UUID.randomUUID().toString();

        SharedPreferences preferences = this.preferences;

        String jsessionid = null;
        if (preferences != null) {
            jsessionid = preferences.getString("JSESSIONID", null);
        }
        URL url;
        HttpURLConnection connection;

        try {
            url = new URL(options.getUrl());
        } catch (MalformedURLException e) {
            Log.e("FileUploadUtil", "请求路径错误", e);
            return "请求路径错误";
        }

        try {
            connection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            Log.e("FileUploadUtil", "获得连接异常", e);
            return "获得连接异常";
        }

        // Both timeouts are in milliseconds, and 100000000 ms is about 27.8 hours.
        connection.setReadTimeout(100000000);
        connection.setConnectTimeout(100000000);
        connection.setDoInput(true);  //允许输入流
        connection.setDoOutput(true);  //允许输出流
        connection.setUseCaches(false);  //不允许使用缓存
        try {
            connection.setRequestMethod("POST");
        } catch (ProtocolException e) {
            Log.e("FileUploadUtil", "请求方法异常", e);
            return "请求方法异常";
        }
        connection.setRequestProperty("Charset", "utf-8");  //设置编码
        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + BOUNDARY);

        // Extra headers are added after the fixed ones; when a token was given, this adds the
        // single token header.
        if (options.getHeaders() != null && !options.getHeaders().isEmpty()) {
            Map<String, String> map = options.getHeaders();
            for (String key : map.keySet()) {
                connection.addRequestProperty(key, map.get(key));
            }
        }

        // When a session id has been saved, it is sent as a JSESSIONID cookie so the request
        // carries that session.
        if (jsessionid != null)
            connection.addRequestProperty("Cookie", "JSESSIONID=" + jsessionid);

        OutputStream os;

        // The file is checked again here because it may have been removed between upload and this
        // background run.
        File file = options.getFile();
        if (file == null || !file.exists() || !file.isFile()) {
            Log.e("FileUploadUtil", "文件为空");
            return "文件为空";
        }

        try {
            os = connection.getOutputStream();
        } catch (IOException e) {
            Log.e("FileUploadUtil", "文件为空");
            return "文件为空";
        }
        DataOutputStream ds = new DataOutputStream(os);
        StringBuffer stringBuffer = new StringBuffer();
        // The part header is the boundary line, then the header lines, then an empty line before
        // the file bytes, with each line ending in CRLF as multipart requires.
        stringBuffer.append("--").append(BOUNDARY).append("\r\n");
        stringBuffer.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8").append("\r\n");
        stringBuffer.append("Content-Disposition: form-data; name=\"" + "fileInfo" + "\"; filename=\"" + file.getName() + "\"\r\n");

        // When MimeTypes gives null for the name, the part is sent as application/octet-stream.
        String contentType = MimeTypes.getMimeType(file.getName());

        if (contentType == null)
            contentType = "application/octet-stream";

        stringBuffer.append("Content-Type: " + contentType + "\r\n");
        stringBuffer.append("\r\n");
        try {
            // getBytes uses the platform default charset, so the file name in Content-Disposition
            // is encoded with that charset.
            ds.write(stringBuffer.toString().getBytes());
        } catch (IOException e) {
            Log.e("FileUploadUtil", "文件头部写入异常", e);
            try {
                ds.close();
            } catch (IOException e1) {
                Log.e("FileUploadUtil", "文件写入流关闭异常", e1);
            }
            return "文件头部写入异常";
        }

        InputStream is = null;;
        try {
            is = new FileInputStream(file);
            String mString = "\r\n";
            byte[] bytes = new byte[1024];
            int len = 0;
            // Copies the file in 1024-byte chunks; read returns -1 at the end of the file.
            while ((len = is.read(bytes)) != -1) {
                ds.write(bytes, 0, len);
            }
            // After the file bytes come a CRLF and the closing boundary, which is the boundary
            // with two trailing dashes.
            ds.write(mString.getBytes());
            ds.write(("--" + BOUNDARY + "--" + "\r\n").getBytes());
            ds.flush();
            // Closing the stream ends the request body, and getResponseCode then waits for the
            // server's reply.
            ds.close();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                return "成功";
            else {
                // For a non-200 reply the error body decides the message. An empty body gives a
                // fixed text, and a JSON object whose errortype is show returns its errormessage.
                // Any other JSON object gives a generic server error, while text that fails to
                // parse or is not wrapped in braces is returned as it is.
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    InputStream errors = connection.getErrorStream();
                    int len2 = 0;
                    byte[] bs = new byte[1024];
                    if (errors != null) {
                        // getErrorStream can return null; the body then stays empty and the
                        // empty-message branch is taken.
                        while ((len2 = errors.read(bs)) > 0) {
                            baos.write(bs, 0, len2);
                        }
                    }
                    baos.close();
                    String msg = new String(baos.toByteArray()).trim();
                    if (msg.length() == 0) {
                        Log.e("FileUploadUtil", "服务器异常信息为空");
                        return "服务器异常信息为空";
                    } else {
                        if (msg.startsWith("{") && msg.endsWith("}")) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(msg);
                                Object showMsg = jsonObject.get("errortype");
                                if ("show".equals(showMsg)) {
                                    msg = jsonObject.getString("errormessage");
                                    Log.e("FileUploadUtil", msg);
                                    return msg;
                                } else {
                                    msg = "服务器内部异常";
                                    Log.e("FileUploadUtil", "服务器内部异常");
                                    return msg;
                                }
                            } catch (Exception e) {
                                Log.e("FileUploadUtil", msg);
                                return msg;
                            }
                        } else {
                            Log.e("FileUploadUtil", msg);
                            return msg;
                        }
                    }
                } catch (IOException e) {
                    Log.e("FileUploadUtil", "服务器异常信息未知", e);
                    return "服务器异常信息未知";
                }
            }
        } catch (FileNotFoundException e) {
            Log.e("FileUploadUtil", "文件找不到", e);
            return "文件找不到";
        } catch (IOException e) {
            Log.e("FileUploadUtil", "文件写入异常", e);
            return "文件写入异常";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e("FileUploadUtil", "文件写入流关闭异常", e);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String s) {
        mask.unmask();
        // Any string other than the success literal counts as failure, including error texts from
        // the server.
        boolean success = "成功".equals(s);
        if (options != null && options.getCallback() != null) {
            options.getCallback().onComplete(success, s, options);
        }
    }
}
