/*
 * Entry screen that checks the server for a newer app version once its view is built, and can
 * download an update package. A background downloader is created in onCreate. Its transfers are
 * stopped when the view is destroyed, and it is quit when the fragment itself is destroyed.
 * Tapping anywhere on the root view opens IndexActivity with type 0. The static helpers
 * checkToken, formatSize and downloadApk take the fragment as an argument and use its activity,
 * string resources and downloader.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.IndexActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppVersionUtil;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.http.LoadingDialog;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.SessionUtil;

import java.io.File;
import java.math.BigDecimal;

public class FirstFragment extends CcmFragment {
    String fragmentName = "com.valnovo.macfamily.ccm.activity.fragment.FirstFragment";

    FileDownloader downloader;

    /**
     * The type extra uses the same key that IndexFragment reads from its arguments, where 1 leads
     * to the main screen and any other value leads to the login screen.
     */
    public void startIndexActivity(int type){
        Intent intent = new Intent(getActivity(),IndexActivity.class);
        intent.putExtra("com.valnovo.macfamily.ccm.activity.fragment.type",  type);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Handler is built on the thread running onCreate, the main thread, so it is bound to
        // that thread's looper. The downloader is started here, before downloadApk can queue
        // anything on it.
        downloader = new FileDownloader(new Handler());
        downloader.start();
        downloader.getLooper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_index, container, false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    startIndexActivity(0);
            }
        });


        // 判断版本更新
        int versionCode = AppVersionUtil.getVersionCode(getActivity());
        String versionName = AppVersionUtil.getVersionName(getActivity());

        // false leaves the progress display off, so the check runs silently. Unlike the other
        // requests, no token is sent. The callback receives the installed version code and name
        // along with the fragment.
        HttpJsonAsyncTask.startWithProgress(false,
                getActivity(),
                new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET,
                        getString(R.string.versionUrl),
                        null,
                        null,
                        new VersionCheckCallback(this,versionCode,versionName)));

        return rootView;
    }


    /**
     * The downloader is quit only when the fragment is destroyed; onDestroyView, which runs
     * earlier, has already stopped its downloads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        downloader.quit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        downloader.stopDownloads();
    }

    // 校验登录令牌
    static void checkToken(FirstFragment fragment) {
        // POSTs to the token validation URL with the stored session token; TokenCheckCallback
        // receives the fragment so it can act on the answer.
        HttpJsonClient.Builder request = new HttpJsonClient.Builder(fragment.getActivity());
        request.post();
        request.url(fragment.getString(R.string.validToken));
        request.token(SessionUtil.getToken((Context) fragment.getActivity()));
        request.callback(new TokenCheckCallback(fragment));
        request.execute();
    }

    // 按1024逐级换算文件大小
    static String formatSize(FirstFragment fragment, double size) {
        // Each step divides by 1024, and the first unit that comes out below 1 decides the format.
        // Under 1 KB the result is kilobytes to three places (512 bytes gives 0.500). Under 1 MB
        // it is whole kilobytes (2048 bytes gives 2). Under 1 GB it is megabytes to two places
        // (5242880 bytes gives 5.00). Anything larger is expressed in terabytes to two places.
        double kiloByte = size / 1024.0;
        String result;
        if (kiloByte < 1.0) {
            // Going through Double.toString keeps the shortest decimal form of the double, so
            // HALF_UP rounding acts on the printed digits rather than on binary representation
            // noise.
            result = new BigDecimal(Double.toString(kiloByte)).setScale(3, BigDecimal.ROUND_HALF_UP).toPlainString() + "";
        } else {
            double megaByte = kiloByte / 1024.0;
            if (megaByte < 1.0) {
                result = new BigDecimal(Double.toString(kiloByte)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "";
            } else {
                double gigaByte = megaByte / 1024.0;
                if (gigaByte < 1.0) {
                    result = new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "";
                } else {
                    double teraByte = gigaByte / 1024.0;
                    result = teraByte < 1.0
                            ? new BigDecimal(Double.toString(teraByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + ""
                            : new BigDecimal(Double.toString(teraByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "";
                }
            }
        }
        return result;
    }

    // 下载安装包
    static void downloadApk(FirstFragment fragment, String fileName) {
        // When external storage is mounted, the package goes to the storage root. Otherwise it
        // goes to the app's private apk directory, and the existing files there are deleted first.
        String dirPath;
        if (Environment.getExternalStorageState().equals("mounted")) {
            StringBuilder builder = new StringBuilder();
            builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            dirPath = builder.append(File.separator).toString();
        } else {
            // getDir creates the directory if it is missing; mode 0 makes it private to the app.
            File dir = fragment.getActivity().getDir("apk", 0);
            dirPath = dir.getAbsolutePath() + File.separator;
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File oldFile : files) {
                    oldFile.delete();
                }
            }
        }
        File file = new File(dirPath + fileName);
        // The dialog is shown before the download is queued and is handed to DownloadCallback
        // together with the fragment.
        LoadingDialog loadingDialog = LoadingDialog.show(fragment.getActivity(), "程序下载更新中...");
        fragment.downloader.download(file.getAbsolutePath(), fragment.getString(R.string.apkBaseUrl),
                new DownloadCallback(fragment, loadingDialog));
    }
}
