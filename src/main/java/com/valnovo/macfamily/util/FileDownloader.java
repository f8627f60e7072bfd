/*
 * Downloads files over HTTP on its own HandlerThread and reports each outcome through a Runnable
 * posted to mainHandler, which calls the shared listener. download records the target path and url
 * in pendingUrls and queues the path as message 0. The handler built in onLooperPrepared reads the
 * url back, opens the connection, streams the body into the file, and posts progress and result
 * tasks. The failure tasks compare pendingUrls against the url they captured, so after cancelAll
 * clears the map they report an expired URL instead.
 */
package com.valnovo.macfamily.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FileDownloader extends HandlerThread {
    /**
     * handler stays null until this thread's looper is prepared; mainHandler receives every result
     * and progress task.
     */
    Handler handler, mainHandler;
    /**
     * Maps each local save path to its url. Callers write it and the download thread reads it,
     * hence the synchronized wrapper.
     */
    Map<String, String> pendingUrls = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * One listener serves all downloads; every download call replaces it, so earlier pending
     * downloads report to the latest listener.
     */
    DownloadListener listener;

    public FileDownloader(Handler mainHandler) {
        super("FileDownloader");
        this.mainHandler = mainHandler;
    }

    public void download(String saveTo, String url, DownloadListener listener) {
        pendingUrls.put(saveTo, url);
        // Before the looper is ready, the request goes to mainHandler instead, as message 0 with
        // the same path.
        if (handler != null) handler.obtainMessage(0, saveTo).sendToTarget();
        else mainHandler.obtainMessage(0, saveTo).sendToTarget();
        this.listener = listener;
    }

    @Override
    protected void onLooperPrepared() {
        // A Handler created here binds to this thread's looper, so handleMessage runs its blocking
        // network and file I/O off the caller's thread.
        handler = new Handler() {
            @Override
            @SuppressWarnings("SuspiciousMethodCalls")
            public void handleMessage(Message msg) {
                String key = (String) msg.obj;
                // The directory is the key up to its last '/', e.g. "/data/x/app.apk" gives
                // "/data/x"; when it is missing, the listener is told and pendingUrls is left as
                // is.
                File f = new File(key.substring(0, key.lastIndexOf("/")));
                if (!f.exists()) {
                    mainHandler.post(new LocalDirMissingTask(FileDownloader.this, f));
                    Log.e("FileDownloader", "本地目錄不存在->" + f.getAbsolutePath());
                    return;
                }
                // A null url means the entry was cleared, for instance by cancelAll, after the
                // message was queued.
                String url = pendingUrls.get(key);
                if (url == null) {
                    mainHandler.post(new EmptyUrlTask(FileDownloader.this, key, url));
                    return;
                }
                URL addr;
                try {
                    // The stored url goes through Backend.url before it is parsed.
                    addr = new URL(Backend.url(url));
                } catch (MalformedURLException e) {
                    mainHandler.post(new InvalidUrlTask(FileDownloader.this, key, url));
                    Log.e("FileDownloader", "文件地址不正确", e);
                    return;
                }
                HttpURLConnection conn;
                try {
                    conn = (HttpURLConnection) addr.openConnection();
                } catch (IOException e) {
                    mainHandler.post(new ConnectFailedTask(FileDownloader.this, key, url));
                    Log.e("FileDownloader", "开启连接失败", e);
                    return;
                }
                InputStream in = null;
                try {
                    in = conn.getInputStream();
                } catch (IOException e) {
                    // When the stream cannot be opened, the status code picks the message: -1 (no
                    // code or unreadable), 504, 404 and 502 each get their own text, and any other
                    // code gets the general one.
                    int code;
                    try {
                        code = conn.getResponseCode();
                    } catch (IOException e2) {
                        Log.e("FileDownloader", "获得连接返回内部未知错误", e2);
                        code = -1;
                    }
                    String remark = "连接服务器异常";
                    if (code == -1) remark = "请求服务器未找到或未正确响应";
                    else if (code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) remark = "请求服务器繁忙，稍后再试";
                    else if (code == HttpURLConnection.HTTP_NOT_FOUND) remark = "请求的资源未找到";
                    else if (code == HttpURLConnection.HTTP_BAD_GATEWAY) remark = "服务器未找到";
                    mainHandler.post(new ResponseErrorTask(FileDownloader.this, key, url, remark));
                    Log.e("FileDownloader", "无法连接服务器", e);
                    return;
                }
                try {
                    // Even with a stream in hand, any status other than 200 ends the download with
                    // the server's response message.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        String remark = conn.getResponseMessage();
                        mainHandler.post(new UrlExpiryTask(FileDownloader.this, key, url, remark));
                        Log.e("FileDownloader", conn.getResponseMessage());
                        return;
                    }
                } catch (IOException e) {
                    mainHandler.post(new UrlResponseTask(FileDownloader.this, key, url));
                    Log.e("FileDownloader", "服务器未正确回应", e);
                    return;
                }

                String l = conn.getHeaderField("Content-length");
                // Without a Content-length header, total is 1.
                long total = l == null ? 1 : Long.valueOf(l);
                byte[] buf = new byte[1024];
                float process = 0f;
                int num;
                long loadTotal = 0;

                FileOutputStream out = null;
                try {
                    final File file = new File(key);
                    // FileOutputStream truncates an existing file, so earlier content at the path
                    // is replaced.
                    if (!file.exists()) file.createNewFile();
                    out = new FileOutputStream(file);
                    while ((num = in.read(buf)) > 0) {
                        loadTotal += num;
                        // Gives a percent with two decimals: 1024 of 2048 bytes gives
                        // 10000*1024/2048 = 5000, then /100f = 50.0; progress is posted only when
                        // this value grows.
                        float process2 = 10000L * loadTotal / total / 100f;
                        if (process2 > process) {
                            process = process2;
                            mainHandler.post(new ProgressNotifier(FileDownloader.this, total, loadTotal, process));
                        }
                        out.write(buf, 0, num);
                    }
                    if (num >= 0) {
                        loadTotal += num;
                        float process2 = Math.round(loadTotal / total * 10000L) / 100f;
                        if (process2 > process) {
                            process = process2;
                        }
                    }
                    // Completion is posted only after the read loop reaches the end of the stream.
                    mainHandler.post(new DownloadCompleteTask(FileDownloader.this, key, url, total, loadTotal, process));
                } catch (IOException e) {
                    mainHandler.post(new DownloadFailureTask(FileDownloader.this, key, url));
                    Log.e("FileDownloader", "读写文件流失败", e);
                    SystemUtil.uploadExceptionLog(e.getMessage());
                } catch (Throwable t) {
                    mainHandler.post(new UnknownErrorTask(FileDownloader.this, key, url));
                    Log.e("FileDownloader", "未知错误", t);
                    SystemUtil.uploadExceptionLog(t.getMessage());
                } finally {
                    // The output stream is flushed and closed on every path out of the write
                    // block.
                    if (out != null) try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        Log.e("FileDownloader", "关闭文件流失败", e);
                    }
                }
            }
        };
    }

    public void cancelAll() {
        // Drops queued requests not yet started and clears the map. A download already running
        // keeps writing, but failure tasks such as ConnectFailedTask then find no entry and report
        // an expired URL.
        handler.removeMessages(0);
        pendingUrls.clear();
    }

    /** Called when the screen that downloads goes away: drops the pending downloads. */
    public void clearQueue() {
        cancelAll();
    }

    public void release() {
        cancelAll();
    }

    public void stopDownloads() {
        cancelAll();
    }

    /**
     * onResult carries success, a message and the file; the failure tasks shown here pass a null
     * file.
     */
    public interface DownloadListener {
        void onResult(boolean result, String message, File file);
        void onProgress(long total, long current, float rate);
    }
}
