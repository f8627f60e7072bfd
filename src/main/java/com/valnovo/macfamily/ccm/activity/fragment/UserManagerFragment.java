/*
 * Implements the user "my account" menu screen: on view creation it wires each menu row to an
 * activity or action, shows the app version and the combined cache size, then calls verifyToken. A
 * successful token check sets the menu rows visible and loads the user's profile; a failed one
 * opens the login screen with request code 2, and its OK result reruns the check. The screen also
 * handles logout, clearing the cache, checking for a new version and sharing the app logo. A
 * FileDownloader worker thread is created in onCreate and handed APK downloads from downloadApk;
 * onDestroyView calls its release and onDestroy calls its quit.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback2;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions.RequestType;
import com.valnovo.macfamily.ccm.bean.LoginInfo;
import com.valnovo.macfamily.util.AppVersionUtil;
import com.valnovo.macfamily.util.NumberUtil;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.http.LoadingDialog;
import com.valnovo.macfamily.ccm.http.LoginDbHelper;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.ViewHolder;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * Hosts the account menu; request code 1 is used for the profile screen and 2 for the login
 * screen, and onActivityResult tells them apart by these codes.
 */
public class UserManagerFragment extends CcmFragment {

    static final String TAG = "UserManagerFragment";

    private View rootView;
    private View logoutDialogView;
    /**
     * Rebuilt from logoutDialogView every time the logout button is clicked, so it always refers
     * to the same reused dialog layout.
     */
    private ViewHolder logoutViewFinder;
    /**
     * Wraps rootView; it is replaced on each onCreateView and later read by the verifyToken
     * callback to find the menu rows.
     */
    ViewHolder viewFinder;
    String userName;
    /**
     * Background downloader shared by every downloadApk call; it lives from onCreate until
     * onDestroy.
     */
    FileDownloader workerThread;
    /**
     * Kept as a field so the clear-cache dialog can refresh the displayed size after deleting
     * files.
     */
    private TextView clearSizeText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child activities leave the screen as it is; only RESULT_OK results
        // trigger a new token check.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Code 1 comes from UserInfoActivity, which reports through the "isChange" extra whether
        // the profile was edited; only an edit reloads the data.
        if (1 == requestCode) {
            boolean isChange = data.getBooleanExtra("isChange", false);
            if (isChange) {
                verifyToken();
            }

        }
        else if (2 == requestCode) {
            // Code 2 comes from the login screen opened after a failed token check, so a
            // successful login verifies the new session and loads the profile again.
            verifyToken();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is created in onCreate, so it belongs to the thread running the fragment's
        // lifecycle, and the downloader is given it before start().
        workerThread = new FileDownloader(new Handler());
        workerThread.start();
        workerThread.getLooper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout is kept across view recreations and inflated only the first time, so
        // listeners are attached again to the same views on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_manager, container, false);
        }
        viewFinder = new ViewHolder(rootView);

        Button logoutBtn = (Button) viewFinder.get(R.id.logoutBtn);
        //个人信息管理
        View userInfoMangerItem = viewFinder.get(R.id.userInfoMangerItem);
        View stuMangerItem = viewFinder.get(R.id.stuMangerItem);
        //收藏管理
        View favMangerItem = viewFinder.get(R.id.favMangerItem);
        //我下载的
        View my_downloaded = viewFinder.get(R.id.my_downloaded);
        //排行榜
        View rank_button = viewFinder.get(R.id.rank_button);
        //关于我们
        View aboutUsItem = viewFinder.get(R.id.aboutUsItem);
        //清除缓存
        View clearCacheItem = viewFinder.get(R.id.clearCache);
        //检查版本
        View checkVersionItem = viewFinder.get(R.id.checkVersion);
        //分享
        View sharedItem = viewFinder.get(R.id.shared);
        //获取当前版本号
        String nowVersion = AppVersionUtil.getVersionName(getActivity());
        TextView nowVersionTv = (TextView) rootView.findViewById(R.id.nowVersion);
        nowVersionTv.setText(nowVersion);
        //获取缓存大小
        clearSizeText = (TextView)viewFinder.get(R.id.clearSize);
        // The size is computed synchronously by walking every cached file, so large caches make
        // this step slower.
        clearSizeText.setText(getCacheSize());

        rank_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RankActivity.class);
                startActivity(intent);
            }
        });
        my_downloaded.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserDownloadActivity.class);
                startActivity(intent);
            }
        });

        userInfoMangerItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // Started for a result so onActivityResult can reload the profile when the
                // "isChange" extra comes back true.
                startActivityForResult(intent, 1);

            }
        });

        stuMangerItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StuLogActivity.class);
                startActivity(intent);
            }
        });
        favMangerItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserFavActivity.class);
                startActivity(intent);

            }
        });
        logoutBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog layout is inflated on the first click and reused for later clicks.
                if (logoutDialogView == null) {
                    logoutDialogView = getActivity().getLayoutInflater()
                            .inflate(R.layout.fragment_dialog_logout, null,
                                    false);
                }
                logoutViewFinder = ViewHolder.of(logoutDialogView);
                final View logoutCloseBtn = logoutViewFinder.get(R.id.closeBtn);
                final View logoutBtn = logoutViewFinder.get(R.id.logoutBtn);
                // A view can have only one parent, so the reused layout is detached from the
                // previous dialog before setView attaches it to the new one; without this step the
                // second logout click would fail.
                if (logoutDialogView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) logoutDialogView.getParent()).removeView(logoutDialogView);
                }

                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setView(logoutDialogView).show();

                // The close button in this dialog calls exit() on the application object instead
                // of dismissing the dialog.
                logoutCloseBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CrashApplication) getActivity()
                                .getApplicationContext()).exit();
                    }

                });
                logoutBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the logout request with the current session headers and a progress
                        // indicator; the callback dismisses the dialog whether or not the request
                        // succeeded.
                        HttpJsonAsyncTask.startWithProgress(true, getActivity(), new HttpJsonAsyncOptions(RequestType.GET, getString(R.string.logoutSingle), null, null, SessionUtil.getSession((Context) getActivity()), new HttpJsonOptionsCallback() {

                            @Override
                            public void callback(boolean isSuess, String result, HttpJsonAsyncOptions options) {
                                dialog.dismiss();
                                if (isSuess) {
                                    JSONObject res = JSON.parseObject(result);
                                    // Success depends on the "logoutSuccess" flag in the response;
                                    // on a network failure isSuess is false and the user gets no
                                    // message.
                                    if (res.getBooleanValue("logoutSuccess")) {
                                        LoginDbHelper store = new LoginDbHelper(getActivity());
                                        // Looks up the saved login for userName and clears only
                                        // its password, so the stored entry is kept but cannot log
                                        // in automatically.
                                        LoginInfo info = store.findByUserNo(userName);

                                        info.setPassword(null);
                                        store.updatePassword(info);

                                        Toast.makeText(getActivity(),"登出成功", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getActivity(),"登出失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }));
                    }
                });
            }
        });
        //关于我们
        aboutUsItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
            }
        });
        //清除缓存
        clearCacheItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取系统缓存允许的路径
                final File cacheDir = getActivity().getCacheDir();
                // Declared final so the dialog listener below can use them; each one is either a
                // directory or null.
                final File attDir, extCacheDir;
                if (cacheDir != null && cacheDir.exists()) computeDirSize(cacheDir);

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    //获取存储卡的目录
                    File sdCardDir = Environment.getExternalStorageDirectory();
                    File externalCacheDir = getActivity().getExternalCacheDir();
                    extCacheDir = externalCacheDir;
                    File file = null ;
                    if(sdCardDir != null){
                        file = new File(sdCardDir.getPath()+ File.separator+ "ccfAtt" + File.separator);
                        if(file.exists())computeDirSize(file);
                    }
                    attDir = file ;
                    if(externalCacheDir != null && externalCacheDir.exists()) computeDirSize(externalCacheDir);
                }
                else{
                    // With no mounted storage both external locations are null, and clearDirectory
                    // does nothing for null.
                    attDir = extCacheDir = null ;
                }

                // The neutral button confirms the clearing and the positive button cancels it.
                new AlertDialog.Builder(getActivity())
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle("温馨提示")
                        .setMessage("确定清空缓存?")
                        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes files at every depth but keeps the directories
                                // themselves, then recomputes the label from disk.
                                clearDirectory(cacheDir);
                                clearDirectory(attDir);
                                clearDirectory(extCacheDir);
                                clearSizeText.setText(getCacheSize());
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
        //检查版本
        checkVersionItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installed version code and name are captured here and passed to
                // VersionCheckCallback, which compares them with the server's reply.
                final int nowVersionId = AppVersionUtil.getVersionCode(getActivity());
              final   String nowVersionName = AppVersionUtil.getVersionName(getActivity());

                HttpJsonAsyncTask.RequestBuilder builder = new HttpJsonAsyncTask.RequestBuilder(getActivity());
                // reset() is called before the URL, session headers and callback are set, so the
                // builder starts from a clean state.
                builder.reset();
                builder.setUrlId(R.string.versionUrl);
                builder.setHeaders(SessionUtil.getSession((Context) getActivity()));
                builder.setCallback(new VersionCheckCallback(UserManagerFragment.this, nowVersionId, nowVersionName));
                builder.execute();
            }
        });


        sharedItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The logo has to exist as a file at the root of external storage for the share
                // screen to use its path, so sharing is refused when no storage is mounted.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    Toast.makeText(getActivity(),"找不到扩展存储，请先插上存储卡",Toast.LENGTH_SHORT).show();
                    return ;
                }

               File imagePath = new File(Environment.getExternalStorageDirectory() + "/ccmAppLogo.png");
                // The raw logo resource is copied once; later shares reuse the existing file.
                if(!imagePath.exists()) {
                    InputStream is = getResources().openRawResource(R.raw.logo);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(imagePath);
                        // read returns -1 at end of stream, which ends the loop; each chunk of at
                        // most 1024 bytes is written with its real length.
                        while ((count = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    } catch (IOException e) {
                        Log.e("UserManagerFragment", "logo Copy错误", e);
                    }
                    // fos is null only when the FileOutputStream could not be opened; otherwise it
                    // is flushed and closed even after a failed copy.
                    if(fos != null){
                        try {
                            //结束要进行flush关闭
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            Log.e("UserManagerFragment", "关闭文件流失败", e);
                        }
                    }
                }

                // The SDK is initialised on every share click before OnekeyShare is built.
                ShareSDK.initSDK(getActivity());
                OnekeyShare oks = new OnekeyShare();
                oks.setText(getString(R.string.shareMsg));
                oks.setImagePath(imagePath.getAbsolutePath());
                oks.setTitle(getString(R.string.app_name));
                // ShareContentCustomizer receives the fragment and can change the content per
                // platform before the share screen opens.
                oks.setShareContentCustomizeCallback(new ShareContentCustomizer(UserManagerFragment.this));
                // 启动分享GUI
                oks.show(getActivity());
            }
        });

        // Every view creation checks the session again, so coming back to this screen reflects the
        // current login state.
        verifyToken();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the downloader thread; onDestroyView has already called release, since the view is
        // destroyed before the fragment.
        workerThread.quit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called every time the view is torn down, which can happen more than once while
        // workerThread stays alive.
        workerThread.release();
    }

    /**
     * Validates the saved session with the server; success sets the menu rows visible and starts
     * loading the profile, and failure sends the user to log in.
     */
    private void verifyToken() {
        HttpJsonAsyncTask.RequestBuilder builder = new HttpJsonAsyncTask.RequestBuilder(getActivity());
        builder.reset();
        builder.setPath(getString(R.string.validToken));
        builder.setHeaders(SessionUtil.getSession((Context) getActivity()));
        builder.setCallback(new HttpJsonOptionsCallback2() {
            @Override
            public void success(JSONObject jsonObject, HttpJsonAsyncOptions options) {
                // Each row is cast to Button here, so the layout must declare these ids as Button
                // subclasses or the casts will throw.
                Button rankButton = (Button) viewFinder.get(R.id.rank_button);
                Button button = (Button) viewFinder.get(R.id.my_downloaded);
                Button userInfoMangerItem = (Button) viewFinder.get(R.id.userInfoMangerItem);
                Button stuMangerItem = (Button) viewFinder.get(R.id.stuMangerItem);
                Button favMangerItem = (Button) viewFinder.get(R.id.favMangerItem);
                Button logoutBtn = (Button) viewFinder.get(R.id.logoutBtn);
                Button aboutUsItem = (Button) viewFinder.get(R.id.aboutUsItem);
                Button clearCacheItem = (Button) viewFinder.get(R.id.clearCache);
                Button checkVersionItem = (Button) viewFinder.get(R.id.checkVersion);
                Button sharedItem = (Button) viewFinder.get(R.id.shared);
                RoundedImageView userSexImage = (RoundedImageView) viewFinder.get(R.id.userSexImage);
                userInfoMangerItem.setVisibility(View.VISIBLE);
                stuMangerItem.setVisibility(View.VISIBLE);
                favMangerItem.setVisibility(View.VISIBLE);
                logoutBtn.setVisibility(View.VISIBLE);
                aboutUsItem.setVisibility(View.VISIBLE);
                clearCacheItem.setVisibility(View.VISIBLE);
                checkVersionItem.setVisibility(View.VISIBLE);
                rankButton.setVisibility(View.VISIBLE);
                sharedItem.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);

                //加载个人信息
                try{
                    // The profile request runs with a progress indicator; UserInfoCallback gets
                    // the fragment so it can fill the header views.
                    HttpJsonAsyncTask.startWithProgress(true, getActivity(), new HttpJsonAsyncOptions(RequestType.GET, getString(R.string.queryUserInfoUrl), null, null, SessionUtil.getSession((Context) getActivity()), new UserInfoCallback(UserManagerFragment.this)));
                }catch(Exception e){
                    // Uses MainActivity.context for the toast instead of getActivity().
                    Toast.makeText(MainActivity.context,"用户信息异常，请重新打开页面查询！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failed(String err, JSONObject jsonObject, HttpJsonAsyncOptions options) {
                Toast.makeText(getActivity(), "身份验证失败", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                // Request code 2 makes onActivityResult run verifyToken again after a successful
                // login.
                startActivityForResult(intent, 2);
            }
        });
        builder.execute();
    }

    /**
     *	计算缓存大小并格式化
     */
    private String getCacheSize(){
        //获取系统缓存允许的路径
        File cacheDir = getActivity().getCacheDir();

        // Byte total from up to three locations: the internal cache, plus, when storage is
        // mounted, the "ccfAtt" folder at the storage root and the app's external cache.
        long size = 0 ;

        if (cacheDir != null && cacheDir.exists()) size = size + computeDirSize(cacheDir) ;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            //获取存储卡的目录
            File sdCardDir = Environment.getExternalStorageDirectory();
            //应用的外部缓存目录
            File externalCacheDir = getActivity().getExternalCacheDir();

            File file = null ;

            if(sdCardDir != null){
                //存储卡下的ccfAtt目录
                file = new File(sdCardDir.getPath()+ File.separator+ "ccfAtt" + File.separator);
                // Files in the "ccfAtt" folder at the storage root count toward the cache, so they
                // are also removed by the clear-cache action.
                if(file.exists()) size = size + computeDirSize(file);
            }
            if(externalCacheDir != null && externalCacheDir.exists())
                size = size + computeDirSize(externalCacheDir);
        }
        // For example, 3 MB of internal cache plus 2 MB of external cache is 5,242,880 bytes,
        // which formatSize shows as "5.00MB".
        return  formatSize((double)size);
    }

    /**
     * 递归计算目录的大小
     */
    public static long computeDirSize(File dir) {
        // Sums file lengths at every depth; directories themselves add nothing, only the files
        // inside them.
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a path that is not a directory or cannot be read, so such
        // input yields 0 instead of an error.
        if (files == null) {
            return size;
        }
        for (int i = 0; i < files.length; i++) {
            size += files[i].isDirectory() ? computeDirSize(files[i]) : files[i].length();
        }
        return size;
    }

    /**
     * 换算单位
     */
    public static String formatSize(double size) {
        // Units step by 1024; the first unit whose value is below 1 decides which branch formats
        // the result.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            Number rounded = NumberUtil.round(Double.valueOf(kiloByte), 3);
            // Below 1 KB the value is shown with three decimals, e.g. 512 bytes gives 0.5, shown
            // as "0.500KB".
            return new BigDecimal(rounded.toString()).setScale(3, BigDecimal.ROUND_HALF_UP) + "KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            Number rounded = NumberUtil.round(Double.valueOf(kiloByte), 3);
            // From 1 KB up to 1 MB the kilobyte value is rounded to a whole number, e.g. 512,000
            // bytes is 500 KB, shown as "500KB".
            return new BigDecimal(rounded.toString()).setScale(0, BigDecimal.ROUND_HALF_UP) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            // Megabytes keep two decimals: 1,572,864 bytes is 1.5 MB, shown as "1.50MB"; the GB
            // and TB branches work the same way.
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP) + "MB";
        }
        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP) + "GB";
        }
        return new BigDecimal(Double.toString(teraByte)).setScale(2, BigDecimal.ROUND_HALF_UP) + "TB";
    }

    /**
     * Silently ignores null, missing or non-directory arguments, so callers can pass the nullable
     * cache locations directly.
     */
    private void clearDirectory(File dir){
        if(dir != null && dir.exists() && dir.isDirectory()) {
            File[] list = dir.listFiles();
            if (list == null) return;
            for (File file : list) {
                 // Return values of delete are ignored, so files that cannot be deleted stay and
                 // are still counted in the next size calculation.
                 if(file.isFile()) file.delete();
                 else if(file.isDirectory()) clearDirectory(file);
            }
        }
    }

    // 没有存储卡时下载到应用私有的apk目录，并先清除其中的旧文件
    void downloadApk(String fileName) {
        // dirPath always ends with a separator, so it can be joined directly with fileName.
        String dirPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirPath = Environment.getExternalStorageDirectory() + File.separator;
        } else {
            Activity activity = getActivity();
            // getDir creates the private "apk" directory if needed; emptying it first keeps only
            // the new package, but delete does not remove subdirectories that still contain files.
            File dir = activity.getDir("apk", Context.MODE_PRIVATE);
            dirPath = dir.getAbsolutePath() + File.separator;
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File oldFile : files) {
                    oldFile.delete();
                }
            }
        }
        File apkFile = new File(dirPath + fileName);
        // Canonical paths resolve "..", so a name such as "../x.apk" lands outside dirPath; it is
        // logged and nothing is downloaded.
        if (!isInsideDirectory(new File(dirPath), apkFile)) {
            Log.e(TAG, "无效的安装包文件名: " + fileName);
            return;
        }
        LoadingDialog loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "程序下载更新中...");
        // The download runs on workerThread with the target path and base URL; ApkDownloadCallback
        // gets the fragment and the loading dialog so it can respond when the download finishes.
        workerThread.download(apkFile.getAbsolutePath(), getString(R.string.apkBaseUrl), new ApkDownloadCallback(this, loadingDialog));
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator keeps a sibling with a longer name, such as "apk2" next to
            // "apk", from passing the prefix test.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
