/*
 * Uploads files to a server as a multipart POST on a background AsyncTask, then hands the
 * normalized response to a callback. upload fills default flags into the caller's params, picks
 * the endpoint by whether a token exists, and delegates to startUpload. startUpload checks the
 * activity, options, URL and network, stores the activity in a static field, starts the task and
 * optionally shows a blocking mask. doInBackground moves every param into the query string,
 * streams each file as its own part, and turns the reply into an UploadResult. onPostExecute
 * removes the mask, shows an error dialog for failures on the top screen, and passes the success
 * flag and data to the options callback.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.view.CustomDialog;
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
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Raw AsyncTask: the argument is the FileUploadOptions array passed by startUpload, and the
 * returned Object is an UploadResult that onPostExecute casts back.
 */
public class FileUploadTask2 extends AsyncTask {

    /**
     * Static, so all tasks share it; each startUpload overwrites it, and a task that finishes
     * later checks whichever activity started an upload most recently.
     */
    private static Activity currentActivity;
    /**
     * Assigned from the first argument at the start of doInBackground, then read again in
     * onPostExecute for the dialog check and the callback.
     */
    private FileUploadOptions options;

    /**
     * Without a token the uploadImgsnau endpoint is used, with one uploadFilesDefault. params must
     * be non-null and mutable. callback fires only on success, with the reply parsed as a JSON
     * object; failures reach the user only through onPostExecute's dialog.
     */
    public static void upload(Activity activity, Map<String, Object> params, File[] files, final UploadCallback callback) {
        String url = Urls.uploadImgsnau.getValue();
        String token = AppUtil2.getToken(activity);
        if (token != null)
            url = Urls.uploadFilesDefault.getValue();

        // 完善参数
        if (!params.containsKey("isHaveMSImg")) {
            params.put("isHaveMSImg", "N");
        }
        if (!params.containsKey("isStoreFjf")) {
            params.put("isStoreFjf", "Y");
        }
        if (!params.containsKey("isNeedGroupNo")) {
            params.put("isNeedGroupNo", "Y");
        }
        if (!params.containsKey("isNeedMultiPath")) {
            params.put("isNeedMultiPath", "Y");
        }
        if (!params.containsKey("isNeedCut")) {
            params.put("isNeedCut", "N");
        }

        FileUploadTask2.startUpload(activity, new FileUploadOptions(url, files, params,
                token, new FileUploadOptions.UploadCallback() {

            @Override
            public void onResult(boolean success, String message, FileUploadOptions options) {
                if (success) {
                    // message here is UploadResult.data: a JSON object string, "{}" for empty,
                    // "null" or "nan" bodies, or arrays wrapped under "data".
                    JSONObject obj = JSON.parseObject(message);
                    if (callback != null)
                        callback.onResult(obj);
                }
            }
        }));
    }

    /**
     * Set by startUpload only when the options carry a non-empty message; dismissed in
     * onPostExecute.
     */
    CustomMask mask;

    @Override
    protected Object doInBackground(Object[] files) {
        // startUpload passes a FileUploadOptions[], so the varargs array has that runtime type and
        // the cast holds; only element 0 is used.
        FileUploadOptions[] opts = (FileUploadOptions[]) files;
        UploadResult result = new UploadResult();
        options = opts[0];
        // 随机分隔线
        String boundary = UUID.randomUUID().toString();
        // 分界线
        String prefix = "--";
        // 换行符号
        String endline = "\r\n";

        String objBody = options.getBodyString();

        // 获取URL
        URL url = null;
        // With no params the URL is used as given; otherwise every non-null param goes into the
        // query string, so the body carries only file parts.
        if (options.getParams() == null || options.getParams().isEmpty()) {
            objBody = options.getJsonBody() == null ? null : options.getJsonBody().toJSONString();
            try {
                url = new URL(options.getUrl());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            Uri.Builder builder = Uri.parse(options.getUrl()).buildUpon();
            for (String k : options.getParams().keySet()) {
                Object param = options.getParams().get(k);
                if (param == null)
                    continue;
                // Object arrays, including String and boxed arrays, repeat the key once per
                // element, e.g. ids = {1, 2} yields ids=1&ids=2.
                if (param instanceof Object[]) {
                    Object[] params = (Object[]) param;
                    for (Object p : params) {
                        builder.appendQueryParameter(k, StringUtil.stringify(p));
                    }
                    continue;
                }
                // Primitive arrays are not Object[], so the component type's name selects the
                // matching cast and each element again becomes a repeated query parameter.
                Class cls = param.getClass();
                if (cls.isArray()) {
                    String typeName = cls.getComponentType().getName();
                    if ("boolean".equals(typeName)) {
                        boolean[] params = (boolean[]) param;
                        for (boolean p : params) {
                            builder.appendQueryParameter(k, String.valueOf(p));
                        }
                        continue;
                    }
                    if ("byte".equals(typeName)) {
                        byte[] params = (byte[]) param;
                        for (byte p : params) {
                            builder.appendQueryParameter(k, String.valueOf(p));
                        }
                        continue;
                    }
                    if ("short".equals(typeName)) {
                        short[] params = (short[]) param;
                        for (short p : params) {
                            builder.appendQueryParameter(k, String.valueOf(p));
                        }
                        continue;
                    }
                    if ("int".equals(typeName)) {
                        int[] params = (int[]) param;
                        for (int p : params) {
                            builder.appendQueryParameter(k, String.valueOf(p));
                        }
                        continue;
                    }
                    if ("long".equals(typeName)) {
                        long[] params = (long[]) param;
                        for (long p : params) {
                            builder.appendQueryParameter(k, String.valueOf(p));
                        }
                        continue;
                    }
                    if ("float".equals(typeName)) {
                        float[] params = (float[]) param;
                        for (float p : params) {
                            builder.appendQueryParameter(k, String.valueOf(p));
                        }
                        continue;
                    }
                    if ("double".equals(typeName)) {
                        double[] params = (double[]) param;
                        for (double p : params) {
                            builder.appendQueryParameter(k, String.valueOf(p));
                        }
                        continue;
                    }
                    if ("char".equals(typeName)) {
                        char[] params = (char[]) param;
                        for (char p : params) {
                            builder.appendQueryParameter(k, String.valueOf(p));
                        }
                        continue;
                    }
                    continue;
                }
                // Scalars use toString, so the default "Y"/"N" flags from upload are sent
                // unchanged.
                builder.appendQueryParameter(k, param.toString());
            }
            try {
                url = new URL(builder.build().toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        // 1. 建立连接
        HttpURLConnection httpUrlConn = null;
        try {
            httpUrlConn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            result.setMessage("获得连接异常");
            Log.e("FileUploadUtil", result.getMessage(), e);
            return result;
        }
        // Both values are milliseconds: 100000000 ms is about 27.8 hours, so in practice a stalled
        // connection is not cut off by a timeout.
        httpUrlConn.setReadTimeout(100000000);
        httpUrlConn.setConnectTimeout(100000000);
        // 允许输入流
        httpUrlConn.setDoInput(true);
        // 允许输出流
        httpUrlConn.setDoOutput(true);
        // 不允许使用缓存
        httpUrlConn.setUseCaches(false);
        // 请求方式
        try {
            httpUrlConn.setRequestMethod("POST");
        } catch (ProtocolException e) {
            result.setMessage("请求方法异常");
            Log.e("FileUploadUtil", result.getMessage(), e);
            return result;
        }
        httpUrlConn.setRequestProperty("Charset", "utf-8");
        httpUrlConn.setRequestProperty("connection", "keep-alive");
        // multipart/form-data
        httpUrlConn.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + boundary);

        // upload passes whatever AppUtil2 returned, so the header is sent only when a token was
        // present.
        if (options.getToken() != null) {
            httpUrlConn.addRequestProperty("token", options.getToken());
        }

        // 合法性检查
        OutputStream os = null;
        InputStream inputStream = null;
        DataOutputStream data = null;
        // Checked before any bytes are sent: a null array fails, null entries are skipped, but one
        // missing file or directory aborts the whole upload.
        File[] files2 = options.getFiles();
        if (files2 != null) {
            for (File file : files2) {
                if (file != null && (!file.exists() || !file.isFile())) {
                    result.setMessage("文件为空");
                    Log.e("FileUploadUtil", result.getMessage());
                    return result;
                }
            }
        } else {
            result.setMessage("文件为空");
            Log.e("FileUploadUtil", result.getMessage());
            return result;
        }
        try {
            os = httpUrlConn.getOutputStream();
        } catch (IOException e) {
            result.setMessage("文件为空");
            Log.e("FileUploadUtil", result.getMessage());
            return result;
        }
        data = new DataOutputStream(os);

        // 组装正文数据
        StringBuffer buffer = null;
        try {
            buffer = new StringBuffer();
            // 文件
            String accept = "Accept: text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8";
            buffer.append(prefix).append(boundary).append(endline)
                    .append(accept + endline);
            data.write(accept.getBytes());
            // Each file becomes one part: boundary line, Content-Disposition with the options'
            // field name and file name, Content-Type, a blank line, the raw bytes and a CRLF.
            for (File file : files2) {
                if (file == null)
                    continue;
                buffer = new StringBuffer();
                buffer.append(prefix).append(boundary).append(endline).append("Content-Disposition: form-data; name=\""
                        + options.getFieldName() + "\"; filename=\"" + file.getName() + "\"" + endline);
                // 文件类型
                String type = MimeTypes.getMimeType(file.getName());
                if (type == null) {
                    type = "application/octet-stream";
                }
                buffer.append("Content-Type: " + type + endline).append(endline);
                try {
                    // getBytes without a charset uses the platform default, UTF-8 on Android,
                    // which decides how non-ASCII file names are encoded.
                    data.write(buffer.toString().getBytes());
                } catch (IOException e) {
                    result.setMessage("文件头部写入异常");
                    Log.e("FileUploadUtil", result.getMessage(), e);
                    try {
                        data.close();
                    } catch (IOException ex) {
                        Log.e("FileUploadUtil", "文件写入流关闭异常", ex);
                    }
                    return result;
                }
                try {
                    inputStream = new FileInputStream(file);
                    // Copies in 1 KB chunks and writes only the len bytes actually read, e.g. a
                    // 2500-byte file is written as 1024, 1024 and 452 bytes.
                    byte[] bs = new byte[1024];
                    int len = -1;
                    while ((len = inputStream.read(bs)) != -1) {
                        data.write(bs, 0, len);
                    }
                    // The CRLF ends this part so that the next boundary or the closing delimiter
                    // starts on its own line.
                    data.write(endline.getBytes());
                } catch (FileNotFoundException e) {
                    result.setMessage("文件找不到");
                    Log.e("FileUploadUtil", result.getMessage(), e);
                    return result;
                } catch (IOException ex) {
                    result.setMessage("文件写入异常");
                    Log.e("FileUploadUtil", result.getMessage(), ex);
                    return result;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ex) {
                            Log.e("FileUploadUtil", "文件写入流关闭异常", ex);
                        }
                    }
                }
            }

            // 请求结束标志
            String endBoundary = prefix + boundary + prefix + endline;
            data.write(endBoundary.getBytes());
            data.flush();
            // The body must be complete and closed before getResponseCode, which waits for the
            // server's reply.
            data.close();

            // 得到响应码
            int res = httpUrlConn.getResponseCode();
            // Only exactly 200 counts as success; any other code, including other 2xx codes, takes
            // the error branch and returns early.
            if (res == 200) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // 获取响应流
                InputStream instr = httpUrlConn.getInputStream();
                if (instr != null) {
                    try {
                        int len = -1;
                        byte[] bs = new byte[1024];
                        while ((len = instr.read(bs)) > 0) {
                            bos.write(bs, 0, len);
                        }
                    } catch (Exception ex) {
                        Log.e("FileUploadUtil", "读取返回stream异常", ex);
                    } finally {
                        bos.close();
                    }
                }

                // 分析返回的信息
                String rev = new String(bos.toByteArray()).trim();
                // 设置返回结果
                if (rev.startsWith("{") && rev.endsWith("}")) {
                    result.setData(rev);
                } else if (rev.startsWith("[") && rev.endsWith("]")) {
                    JSONArray arr = JSON.parseArray(rev);
                    JSONObject obj = new JSONObject();
                    obj.put("data", arr);
                    result.setData(obj.toJSONString());
                } else if (rev.length() == 0 || rev.toLowerCase(Locale.CHINESE).equals("null")
                        || rev.toLowerCase(Locale.CHINESE).equals("nan")) {
                    result.setData("{}");
                }
                result.setSuccess(true);
            } else {
                InputStream errStream = null;
                String rev;
                try {
                    ByteArrayOutputStream ebos = new ByteArrayOutputStream();
                    // getErrorStream gives null when the server sent no body, which then yields an
                    // empty rev.
                    errStream = httpUrlConn.getErrorStream();
                    // 服务器未返回内容时没有错误流
                    if (errStream != null) {
                        int len = -1;
                        byte[] bs = new byte[1024];
                        while ((len = errStream.read(bs)) > 0) {
                            ebos.write(bs, 0, len);
                        }
                    }
                    ebos.close();
                    rev = new String(ebos.toByteArray()).trim();
                } catch (IOException e) {
                    result.setMessage("服务器异常信息未知");
                    Log.e("FileUploadUtil", result.getMessage(), e);
                    return result;
                }

                // An empty body gets a fixed message, a JSON object uses its errormessage field,
                // and any other text, or an object that fails to parse, is used verbatim.
                if (rev.length() == 0)
                    result.setMessage("服务器异常信息为空");
                else {
                    if (rev.startsWith("{") && rev.endsWith("}"))
                        try {
                            // fastjson's getString returns null for an absent key, so the message
                            // may be null here.
                            result.setMessage(JSON.parseObject(rev).getString("errormessage"));
                        } catch (Exception ex) {
                            result.setMessage(rev);
                        }
                    else
                        result.setMessage(rev);
                }

                Log.e("FileUploadUtil", result.getMessage());
                return result;
            }
        } catch (FileNotFoundException e) {
            result.setMessage("文件找不到");
            Log.e("FileUploadUtil", result.getMessage(), e);
        } catch (IOException ex) {
            result.setMessage("文件写入异常");
            Log.e("FileUploadUtil", result.getMessage(), ex);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    Log.e("FileUploadUtil", "文件写入流关闭异常", ex);
                }
            }
        }

        // Reached after a 200 reply, or after one of the outer catches with success still false.
        return result;
    }

    @Override
    protected void onPostExecute(Object res) {
        UploadResult result = (UploadResult) res;
        if (mask != null) {
            mask.unmask();
        }

        // A dialog is shown only for a failure whose activity is not finishing and is the last
        // entry on the application's activity stack, so a failure on a screen the user has left
        // stays silent.
        if (result.success != true && options != null) {
            if (currentActivity != null) {
                BaseActivity baseActivity = ((CrashApplication) currentActivity
                        .getApplicationContext()).getBaseActivityStack().lastElement();
                if (!currentActivity.isFinishing()) {
                    if (baseActivity == currentActivity)
                        if (currentActivity != null) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(currentActivity).setTitle("溫馨提示").setCancelOnOut(true)
                                    .setMessage(result.getMessage());
                            builder.create().show();
                        }
                }
            }
        }

        // The callback receives the success flag and data, which is null on every failure; the
        // error text is only printed, not passed on.
        if (options != null && options.getCallback() != null) {
            System.out.println(result.getMessage());
            options.getCallback().onResult(result.success, result.data, options);
        }
    }

    /**
     * 开始上传
     *
     * @param activity 当前Activity
     * @param options  上传所需参数
     */
    public static void startUpload(Activity activity, FileUploadOptions options) {
        if (activity == null) {
            Log.e("FileUploadUtil", "Activity不能为空");
            return;
        }
        // 待处理的参数
        if (options == null) {
            Log.e("FileUploadUtil", "options不能为空");
            return;
        }
        // 请求URL不为空
        if (options.getUrl() == null || options.getUrl().trim().length() == 0) {
            Log.e("FileUploadUtil", "请求URL不能为空");
            return;
        }
        // 网络可用
        if (!SystemUtil.isNetworkConnected(activity)) {
            Log.e("FileUploadUtil", "无可用的网络连接");
            return;
        }

        FileUploadTask2 task = new FileUploadTask2();
        // Set before execute, so the task's onPostExecute compares against this activity unless a
        // later upload replaces it.
        currentActivity = activity;
        task.execute(new FileUploadOptions[]{options});
        // The mask is attached after execute; when startUpload runs on the UI thread,
        // onPostExecute cannot run before this field is set.
        if (options.getMessage() != null && !options.getMessage().equals("")) {
            task.mask = CustomMask.mask(activity, options.getMessage());
            // Not cancelable by back or outside taps, so only onPostExecute's unmask removes it.
            task.mask.setCancelable(false);
            task.mask.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Receives the reply as a JSON object; upload invokes it only for successful uploads.
     */
    public interface UploadCallback {
        void onResult(JSONObject obj);
    }

    /**
     * success starts false, so every early return in doInBackground reports a failure without
     * setting it explicitly.
     */
    class UploadResult {
        boolean success;
        String data;
        String message;

        public String getMessage() {
            return message;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
