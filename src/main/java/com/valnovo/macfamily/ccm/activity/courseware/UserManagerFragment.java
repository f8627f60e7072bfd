/*
 * Builds the user account screen. onCreateView wires each menu row to its screen, shows the app
 * version and the cache size, then calls loadUserInfo to check the stored token. A failed check
 * opens UserLoginActivity with request code 2. A successful one makes the menu buttons visible and
 * fetches user info through UserInfoCallback2. Cache size and cache clearing both cover the same
 * three folders: the internal cache, a ccfAtt folder on external storage and the external cache. A
 * FileDownloader thread is started in onCreate, cancelled in onDestroyView and quit in onDestroy.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.ccm.activity.AboutUsActivity;
import com.valnovo.macfamily.ccm.activity.RankActivity;
import com.valnovo.macfamily.ccm.activity.StuLogActivity;
import com.valnovo.macfamily.ccm.activity.UserDownloadActivity;
import com.valnovo.macfamily.ccm.activity.UserFavActivity;
import com.valnovo.macfamily.ccm.activity.UserInfoActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.LoginInfo;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.http.LoginDbHelper;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.util.ViewHolder;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import com.valnovo.macfamily.util.AppVersionUtil;
import com.valnovo.macfamily.util.NumberUtil;

public class UserManagerFragment extends CcmFragment {


    /**
     * The layout is inflated once and kept. When the fragment's view is recreated, onCreateView
     * reuses this view and its earlier state.
     */
    private View rootView;
    /**
     * Shows getCacheSizeText's result; it is set when the view is built and again after the cache
     * is cleared.
     */
    private TextView clearSizeText;

    /**
     * Finds views inside rootView; loadUserInfo's success callback reads it as well.
     */
    ViewHolder viewFinder;
    private ViewHolder logoutViewFinder;

    /**
     * Worker thread that lives from onCreate to onDestroy; onDestroyView only cancels its queued
     * work.
     */
    private FileDownloader workerThread;
    /**
     * Logout dialog layout, inflated on first use and reused by later dialogs.
     */
    private View logoutDialogView;
    /**
     * Account number used to find the stored login record on logout; this class reads it but never
     * assigns it.
     */
    String userAccount;

    /**
     * Request code 1 comes from UserInfoActivity and reloads only when it returns isChange true.
     * Request code 2 comes from the login screen opened after a failed token check and always
     * reloads. Results other than RESULT_OK return before super is called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        if (1 == requestCode) {
            if (data.getBooleanExtra("isChange", false)) {
                loadUserInfo();
            }
        } else if (2 == requestCode) {
            loadUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // new Handler() binds to the Looper of the current thread, which in onCreate is the main
        // thread.
        workerThread = new FileDownloader(new Handler());
        workerThread.start();
        workerThread.getLooper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout params; the fragment manager
        // attaches the returned view.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_user_manager, container, false);
        // A new ViewHolder is built on each call, but it always wraps the same kept rootView.
        viewFinder = new ViewHolder(rootView);
        Button logoutBtn = (Button) viewFinder.findView(R.id.logoutBtn);
        final View userInforItem = viewFinder.findView(R.id.userInfoMangerItem);
        final View stuLogItem = viewFinder.findView(R.id.stuMangerItem);
        final View favItem = viewFinder.findView(R.id.favMangerItem);
        final View downloadFile = viewFinder.findView(R.id.my_downloaded);
        final View rankingBtn = viewFinder.findView(R.id.rank_button);
        final View aboutUs = viewFinder.findView(R.id.aboutUsItem);
        final View clearCache = viewFinder.findView(R.id.clearCache);
        final View checkVersion = viewFinder.findView(R.id.checkVersion);
        final View shared = viewFinder.findView(R.id.shared);

        String nowVersion = AppVersionUtil.getVersionName(getActivity());
        TextView nowVersionTv = rootView.findViewById(R.id.nowVersion);
        nowVersionTv.setText(nowVersion);

        clearSizeText = (TextView) viewFinder.findView(R.id.clearSize);
        // The size is read from disk here, when the view is built, so it can be out of date until
        // the cache is cleared again.
        clearSizeText.setText(getCacheSizeText());

        rankingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RankActivity.class);
                startActivity(intent);
            }
        });

        downloadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserDownloadActivity.class);
                startActivity(intent);
            }
        });

        userInforItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // Request code 1 is checked in onActivityResult, which reloads user info if the
                // user's details changed.
                startActivityForResult(intent, 1);
            }

        });

        stuLogItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StuLogActivity.class);
                startActivity(intent);
            }

        });

        favItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserFavActivity.class);
                startActivity(intent);
            }
        });

        logoutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The inflated view is kept across taps. A view can have only one parent, so it is
                // removed from the previous dialog's container before it is used again; otherwise
                // setView would make the dialog throw.
                if (logoutDialogView == null)
                    logoutDialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_logout, null, false);
                if (logoutDialogView.getParent() != null)
                    ((ViewGroup) logoutDialogView.getParent()).removeView(logoutDialogView);
                logoutViewFinder = ViewHolder.get(logoutDialogView);
                View closeBtn = logoutViewFinder.findView(R.id.closeBtn);
                View logoutBtn = logoutViewFinder.findView(R.id.logoutBtn);
                // show() returns the dialog, which the logout callback captures so it can close it
                // when the request finishes.
                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(logoutDialogView).show();

                closeBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((CrashApplication) getActivity().getApplicationContext()).exitApp();
                    }
                });

                logoutBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Sends a GET to the logoutSingle URL with the stored token; the dialog is
                        // closed whatever the response.
                        HttpJsonAsyncTask.startWithProgress(true, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, getString(R.string.logoutSingle), null, null, AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                                dialog.dismiss();
                                // A request that failed only closes the dialog, with no toast.
                                if (success) {
                                    JSONObject obj = JSON.parseObject(result);
                                    // Only when the server reports logoutSuccess is the saved
                                    // password of userAccount set to null in the local login
                                    // database, before the login screen opens.
                                    if (obj.getBooleanValue("logoutSuccess")) {
                                        LoginDbHelper helper = new LoginDbHelper(getActivity());
                                        LoginInfo info = helper.findByUserNo(userAccount);
                                        info.setPassword(null);
                                        helper.updatePassword(info);
                                        Toast.makeText(getActivity(), "登出成功", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getActivity(), "登出失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }));
                    }
                });
            }
        });

        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
            }
        });

        clearCache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gathers the same three folders that getCacheSizeText counts. packageDir and
                // externalDir stay null when external storage is not mounted, and clearDirectory
                // ignores null.
                File cacheDir = getActivity().getCacheDir();
                if (cacheDir != null && cacheDir.exists())
                    getDirSize(cacheDir);
                boolean sdCardExist2 = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                File packageDir = null;
                File externalDir = null;
                if (sdCardExist2) {
                    File sdDir2 = Environment.getExternalStorageDirectory();
                    externalDir = getActivity().getExternalCacheDir();
                    if (sdDir2 != null) {
                        packageDir = new File(sdDir2.getPath() + File.separator + "ccfAtt" + File.separator);
                        if (packageDir.exists())
                            getDirSize(packageDir);
                    }
                    if (externalDir != null && externalDir.exists())
                        getDirSize(externalDir);
                }
                // The folders are copied into final locals so the anonymous dialog listener can
                // capture them.
                final File finalPackageDir = packageDir;
                final File finalCacheDir = cacheDir;
                final File finalExternalDir = externalDir;

                new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_info).setTitle("温馨提示")
                        .setMessage("确定清空缓存?").setNeutralButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Files are deleted but the folders remain. The label is then recomputed
                        // from disk, so it reflects anything that could not be deleted.
                        clearDirectory(finalCacheDir);
                        clearDirectory(finalPackageDir);
                        clearDirectory(finalExternalDir);
                        clearSizeText.setText(getCacheSizeText());
                        dialog.dismiss();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });

        checkVersion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SystemUtil.checkForUpdate(getActivity(), new SystemUtil.UpdateCallback() {
                    @Override
                    public void onDone() {
                        //不需要做任何事情
                    }
                });
            }
        });

        shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A share needs mounted external storage because the logo is written to the root
                // of external storage.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                    Toast.makeText(getActivity(), "找不到扩展存储，请先插上存储卡", Toast.LENGTH_SHORT).show();
                else {
                    // copy the bundled logo to external storage so the share dialog can attach it
                    File logoFile = new File(Environment.getExternalStorageDirectory() + "/ccmAppLogo.png");
                    // The logo is copied only when the file is missing; later shares reuse the
                    // file already on disk.
                    if (!logoFile.exists()) {
                        InputStream is = getResources().openRawResource(R.raw.logo);
                        int size = 0;
                        byte[] buffer = new byte[1024];
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(logoFile);
                            // read returns -1 at end of stream, and the loop also stops on 0. Up
                            // to 1024 bytes are copied on each pass.
                            while ((size = is.read(buffer)) > 0) {
                                fos.write(buffer, 0, size);
                            }
                        } catch (IOException e) {
                            Log.e("UserManagerFragment", "logo Copy错误", e);
                        }
                        // fos is null only when the output file could not be opened. Otherwise it
                        // is flushed and closed, even after a copy error.
                        if (fos != null) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                Log.e("UserManagerFragment", "关闭文件流失败", e);
                            }
                        }
                    }

                    // ShareSDK is initialised on every tap, before the OnekeyShare dialog is
                    // built.
                    ShareSDK.initSDK(getActivity());
                    OnekeyShare oks = new OnekeyShare();

                    oks.setText(getString(R.string.shareMsg));
                    oks.setTitle(getString(R.string.app_name));
                    // This is the default attachment; ShareCustomizer clears it for SMS and email
                    // and keeps it for the other platforms.
                    oks.setImagePath(logoFile.getAbsolutePath());
                    // The customizer is asked for each platform the user picks, and it rewrites
                    // the text, title and URLs set above.
                    oks.setShareContentCustomizeCallback(new ShareCustomizer(UserManagerFragment.this));
                    oks.show(getActivity());
                }
            }
        });

        // Checks the token each time the view is created; the menu buttons are made visible only
        // in the success callback.
        loadUserInfo();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the worker thread started in onCreate; this runs after onDestroyView has already
        // cancelled its work.
        workerThread.quit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only cancelAll runs when the view is destroyed; the thread keeps running, so a recreated
        // view uses the same worker.
        workerThread.cancelAll();
    }

    /**
     * Recursive total size in bytes of all files under dir. listFiles returns null for a path that
     * is not a readable directory, and such a path counts as empty.
     */
    public static long getDirSize(File dir) {
        File flist[] = dir.listFiles();
        long size = 0;
        if (flist == null)
            return size;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                // Example: a folder holding a 100-byte file and a subfolder with a 50-byte file
                // gives 150. Directory entries add no size of their own.
                size = size + getDirSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * Checks the stored token with a GET to the validToken URL. On failure it shows a toast and
     * opens the login screen with request code 2; an OK result from that screen calls this method
     * again. On success it makes every menu button visible, then starts a second request whose
     * result is handled by UserInfoCallback2. The request runs after execute, so the views may
     * change after onCreateView has already returned.
     */
    private void loadUserInfo() {
        HttpJsonAsyncTask.RequestBuilder builder = new HttpJsonAsyncTask.RequestBuilder(getActivity());
        builder.useGet();
        builder.setUrl(getString(R.string.validToken));
        builder.setToken(AppUtil2.getToken(getActivity()));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback2() {
            @Override
            public void failed(String errMsg, JSONObject json, HttpJsonAsyncOptions options) {
                Toast.makeText(getActivity(), "身份验证失败", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                // startActivityForResult on the fragment routes the login result back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, 2);
            }

            @Override
            public void success(JSONObject json, HttpJsonAsyncOptions options) {

                // Each of these views is cast to Button, so these layout ids must be Buttons or
                // the cast throws ClassCastException.
                Button rankBtn = (Button) viewFinder.findView(R.id.rank_button);
                Button myDownloaded = (Button) viewFinder.findView(R.id.my_downloaded);
                Button userInforItem = (Button) viewFinder.findView(R.id.userInfoMangerItem);
                Button stuLogItem = (Button) viewFinder.findView(R.id.stuMangerItem);
                Button favItem = (Button) viewFinder.findView(R.id.favMangerItem);
                Button logoutBtn = (Button) viewFinder.findView(R.id.logoutBtn);
                Button aboutUs = (Button) viewFinder.findView(R.id.aboutUsItem);
                Button clearCache = (Button) viewFinder.findView(R.id.clearCache);
                Button checkVersion = (Button) viewFinder.findView(R.id.checkVersion);
                Button shared = (Button) viewFinder.findView(R.id.shared);
                RoundedImageView userPicImg = (RoundedImageView) viewFinder.findView(R.id.userSexImage);

                userInforItem.setVisibility(View.VISIBLE);
                stuLogItem.setVisibility(View.VISIBLE);
                favItem.setVisibility(View.VISIBLE);
                logoutBtn.setVisibility(View.VISIBLE);
                aboutUs.setVisibility(View.VISIBLE);
                clearCache.setVisibility(View.VISIBLE);
                checkVersion.setVisibility(View.VISIBLE);
                rankBtn.setVisibility(View.VISIBLE);
                shared.setVisibility(View.VISIBLE);
                myDownloaded.setVisibility(View.VISIBLE);

                try {
                    // UserInfoCallback2 receives this fragment and handles the user-info response.
                    HttpJsonAsyncTask.startWithProgress(true, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, getString(R.string.queryUserInfoUrl), null, null, AppUtil2.getToken(getActivity()), new UserInfoCallback2(UserManagerFragment.this)));
                } catch (Exception e) {
                    // An exception thrown while starting the request is reported through
                    // MainActivity.instance rather than this fragment's activity.
                    Toast.makeText(MainActivity.instance, "用户信息异常，请重新打开页面查询！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.execute();
    }

    /**
     * Deletes every file under dir, recursing into subfolders, but never deletes a folder, so
     * empty folders remain. Null, missing or non-directory input does nothing, and the result of
     * delete is not checked.
     */
    private void clearDirectory(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null)
                return;
            for (File file : files) {
                if (file.isFile())
                    file.delete();
                else if (file.isDirectory())
                    clearDirectory(file);
            }
        }
    }

    /**
     * Adds up the same three folders that the clear-cache handler empties, then picks a unit by
     * dividing by 1024 until the value in the next unit would be under 1. Below 1 KB the value
     * keeps three decimals, below 1 MB it is rounded half-up to whole kilobytes, and larger units
     * keep two decimals. Example: 3,145,728 bytes is 3072 KB, which is 3.0 MB, so it shows as
     * 3.0MB.
     */
    private String getCacheSizeText() {
        long cacheSize = 0;
        File cacheDir = getActivity().getCacheDir();
        File packageDir = null;
        File externalDir = null;
        if (cacheDir != null && cacheDir.exists())
            cacheSize += getDirSize(cacheDir);
        boolean sdCardExist2 = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist2) {
            File sdDir2 = Environment.getExternalStorageDirectory();
            externalDir = getActivity().getExternalCacheDir();
            if (sdDir2 != null) {
                // A fixed ccfAtt folder at the root of external storage; it counts only if it
                // exists.
                packageDir = new File(sdDir2.getPath() + File.separator + "ccfAtt" + File.separator);
                if (packageDir.exists())
                    cacheSize += getDirSize(packageDir);
            }
            if (externalDir != null && externalDir.exists())
                cacheSize += getDirSize(externalDir);
        }

        double kiloBytes = cacheSize / 1024D;
        if (kiloBytes < 1D) {
            Number rounded = NumberUtil.round(Double.valueOf(kiloBytes), 3);
            // BigDecimal's doubleValue drops trailing zeros when printed, so three decimals are an
            // upper limit rather than a fixed width.
            return new BigDecimal(rounded.toString()).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue() + "KB";
        }
        double megaBytes = kiloBytes / 1024D;
        if (megaBytes < 1D) {
            Number rounded = NumberUtil.round(Double.valueOf(kiloBytes), 3);
            // setScale(0) rounds half-up to whole kilobytes, but the double still prints with a
            // trailing .0 before KB.
            return new BigDecimal(rounded.toString()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue() + "KB";
        }
        double gigaBytes = megaBytes / 1024D;
        if (gigaBytes < 1D) {
            // Double.toString is passed to BigDecimal so the rounding works on the printed decimal
            // value rather than the exact binary fraction.
            return (new BigDecimal(Double.toString(megaBytes)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB");
        }
        double teraBytes = gigaBytes / 1024D;
        if (teraBytes < 1D) {
            return (new BigDecimal(Double.toString(gigaBytes)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "GB");
        }
        // Sizes of 1 TB and above all end here, with two decimals.
        return (new BigDecimal(Double.toString(teraBytes)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "TB");
    }

}
