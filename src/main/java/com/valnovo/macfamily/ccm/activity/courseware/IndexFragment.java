/*
 * Home-screen fragment that opens IndexActivity when tapped and, on each view creation, asks the
 * version endpoint about updates, handing the installed version code and name to
 * UpdateCheckCallback. It owns a FileDownloader thread that is started in onCreate, has its queued
 * work cancelled when the view goes away, and is quit when the fragment is destroyed. Static
 * helpers take the fragment as an argument, so callbacks can validate the stored token, format
 * byte counts and download the update package through that thread.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnovo.macfamily.util.AppVersionUtil;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.IndexActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.http.LoadingDialog;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;

import java.io.File;
import java.math.BigDecimal;

public class IndexFragment extends CcmFragment {

    /**
     * Worker thread for package downloads; downloadApk queues work on it, so it is only usable
     * between onCreate and onDestroy.
     */
    FileDownloader updateThread;
    String firstFragmentClass = "com.valnovo.macfamily.ccm.activity.fragment.FirstFragment";

    public void openIndexActivity(int type){
        Intent intent = new Intent(getActivity(), IndexActivity.class);
        // IndexActivity reads the type under this exact key; the view's own click passes 0.
        intent.putExtra("com.valnovo.macfamily.ccm.activity.fragment.type", type);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // here.
        updateThread = new FileDownloader(new Handler());
        updateThread.start();
        updateThread.getLooper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openIndexActivity(0);
            }
        });
        int versionCode = AppVersionUtil.getVersionCode(getActivity());
        String versionName = AppVersionUtil.getVersionName(getActivity());
        // The check runs on every view creation, so returning to this fragment checks the version
        // again.
        HttpJsonAsyncTask.startWithProgress(false, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET,
                getString(R.string.versionUrl), null, null, new UpdateCheckCallback(this, versionCode, versionName)));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        updateThread.quit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyView only cancels queued work, and the thread itself is quit in onDestroy,
        // pairing with start in onCreate.
        updateThread.cancelAll();
    }

    /**
     * Sends a GET with the stored token to the validToken URL and hands the response, together
     * with this fragment, to TokenValidCallback.
     */
    static void validateToken(IndexFragment fragment) {
        HttpJsonAsyncTask.RequestBuilder builder = new HttpJsonAsyncTask.RequestBuilder(fragment.getActivity());
        builder.useGet();
        builder.setUrl(fragment.getString(R.string.validToken));
        builder.setToken(AppUtil2.getToken(fragment.getActivity()));
        builder.setCallback(new TokenValidCallback(fragment));
        builder.execute();
    }

    /**
     * Divides by 1024 at each step and rounds half up: under 1 KB with three decimals, under 1 MB
     * as whole kilobytes, and above that with two decimals. For example, 512 gives 0.500KB, 1536
     * gives 2KB and 3,145,728 gives 3.00MB. BigDecimal is built from Double.toString so rounding
     * works on the printed decimal.
     */
    static String formatSize(IndexFragment fragment, double size) {
        double kiloBytes = size / 1024.0;
        String result;
        if (kiloBytes < 1.0) {
            result = new BigDecimal(Double.toString(kiloBytes)).setScale(3, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        } else {
            double megaBytes = kiloBytes / 1024.0;
            if (megaBytes < 1.0) {
                result = new BigDecimal(Double.toString(kiloBytes)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gigaBytes = megaBytes / 1024.0;
                if (gigaBytes < 1.0) {
                    result = new BigDecimal(Double.toString(megaBytes)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double teraBytes = gigaBytes / 1024.0;
                    result = teraBytes < 1.0
                            ? new BigDecimal(Double.toString(gigaBytes)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
                            : new BigDecimal(Double.toString(teraBytes)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                }
            }
        }
        return result;
    }

    static void downloadApk(IndexFragment fragment, String fileName) {
        String dirPath;
        // The literal "mounted" is the value of Environment.MEDIA_MOUNTED; when storage is
        // mounted, the package is saved in the external storage root.
        if (Environment.getExternalStorageState().equals("mounted")) {
            dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
        } else {
            Activity activity = fragment.getActivity();
            File dir = activity.getDir("apk", Context.MODE_PRIVATE);
            dirPath = dir.getAbsolutePath() + File.separator;
            // without external storage, old packages in the private directory are cleared first
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File oldFile : files) {
                    oldFile.delete();
                }
            }
        }
        File file = new File(dirPath + fileName);
        // The dialog is shown before the download is queued and passed with the fragment to
        // ApkDownloadCallback; nothing in this method dismisses it, and the method returns at
        // once.
        LoadingDialog dialog = LoadingDialog.show(fragment.getActivity(), "程序下载更新中...");
        fragment.updateThread.download(file.getAbsolutePath(), fragment.getString(R.string.apkBaseUrl),
                new ApkDownloadCallback(fragment, dialog));
    }
}
