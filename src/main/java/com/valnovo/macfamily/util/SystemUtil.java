/*
 * Static helpers shared across the app: device and network queries, GPS tracking, exception
 * reports to the server, soft-keyboard toggling, file-size text, menu routing and the app update
 * flow. The update flow starts in checkForUpdate, whose response goes to UpdateCheckCallback.
 * VersionCheckListener then builds the dialog, and its buttons end either in the caller's
 * UpdateCallback or in downloadApk, which hands the file to FileDownloader. Location tracking
 * keeps its manager and listener in static fields, so startLocationUpdates and stopLocationUpdates
 * must be called in pairs. The three exception uploads build the same ExceptionLog payload and
 * post it through HttpJsonTask's builder.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.NoticeActivity;
import com.valnovo.macfamily.activity.PaperResearchDetailActivity;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.activity.fragment.MainFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.FundApplyListActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.InsuReimburseListActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.InsuranceTransferListActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.ReimburseArchiveListActivity;
import com.valnovo.macfamily.pubModel.bean.ExceptionLog;
import com.valnovo.macfamily.view.CustomMask;

import com.github.mikephil.charting.utils.PointD;

import text.JsonHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class SystemUtil {

    /**
     * Set together with locationListener while GPS updates are registered, and cleared with it in
     * stopLocationUpdates; startLocationUpdates treats both being non-null as already running.
     */
    public static LocationManager locationManager;
    private static LocationListener locationListener;
    public static Activity currentActivity;
    public static Activity userloginacvitity;

    /**
     * Last fix stored by the GPS listener, with x as longitude and y as latitude; it starts at (0,
     * 0) and is replaced, never mutated, on each accepted fix.
     */
    static PointD lastLocation = new PointD(0, 0);

    /**
     * Downloader from the most recent downloadApk call; every call replaces it with a new, started
     * instance.
     */
    static FileDownloader downloadThread;

    /**
     * Asks ActivityManager for only the top running task and returns the class name of its top
     * activity, or null when no task comes back.
     */
    public static String getTopActivityName(Context context) {
        String name = null;
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rtis = mActivityManager.getRunningTasks(1);
        if (rtis != null && !rtis.isEmpty()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = rtis.get(0);
            name = runningTaskInfo.topActivity.getClassName();
        }
        return name;
    }

    /**
     * Returns true as soon as any network listed by getAllNetworkInfo is CONNECTED; a missing
     * ConnectivityManager or a null array gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        // 获取所有网络连接的信息
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        // 通过循环将网络信息逐个取出来
        if (networkInfos != null) {
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    result = true;
                    break;
                }
            }
        }


        return result;
    }

    public static boolean isWifiConnected(Context context) {
        boolean result = false;
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo mWiFiNetworkInfo = null;
        // The active network is looked at only when the background data setting is on; otherwise
        // the result stays false.
        boolean isBackgroundDataEnabled = cm.getBackgroundDataSetting() && cm.getActiveNetworkInfo() != null;
        if (isBackgroundDataEnabled) {
            mWiFiNetworkInfo = cm.getActiveNetworkInfo();
        }
        if (mWiFiNetworkInfo != null) {
            // Matches on the network's type name, ignoring case: an active network named WIFI
            // gives true, one named MOBILE gives false.
            result = mWiFiNetworkInfo.getTypeName().toLowerCase().indexOf("wifi") > -1;
        }

        return result;
    }

    /**
     * Finds this process's name by matching its pid against the running app processes, and returns
     * null when no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }
        }
        return null;
    }


    /**
     * Unregisters the GPS listener and clears both static fields so a later startLocationUpdates
     * registers afresh; it does nothing when either field is already null.
     */
    public static void stopLocationUpdates() {
        try {
            if (locationManager != null && locationListener != null) {
                locationManager.removeUpdates(locationListener);
                locationManager = null;
                locationListener = null;
            }
        } catch (Exception e) {

        }

    }


    /**
     * Turns the exception's full stack trace into text and hands it to reportDataError, which also
     * shows the dialog that closes the activity.
     */
    public static void reportException(FragmentActivity activity, final Exception e) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream( os);
        e.printStackTrace(ps);
        String exception = os.toString();
        reportDataError(activity, exception);
    }

    /**
     * Sends a crash's stack trace to the server through MainActivity.instance rather than an
     * activity argument. Unlike reportDataError, it accepts a missing login user and shows no
     * dialog; any failure while building or sending is only logged.
     */
    public static void uploadCrashLog(CrashApplication application, final Throwable e) {
        try {
            BaseActivity[] baseActivities = application.getBaseActivities();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream( os);
            e.printStackTrace(ps);
            String exception = os.toString();
            // Checked after the trace text is built but before any data is gathered, so a crash
            // with no BaseActivity open sends nothing.
            if (baseActivities.length == 0)
                return;

            String deviceInfo = System.getProperties().getProperty("http.agent");
            // The user-agent is cut to 99 characters and the trace to 1990; a 2500-character trace
            // keeps only its first 1990 characters.
            deviceInfo = deviceInfo.length() > 99 ? deviceInfo.substring(0, 99) : deviceInfo;
            exception = exception.length() > 1990 ? exception.substring(0, 1990) : exception;
            // A null login user gives a null user number instead of an exception.
            String empNo = AppUtil2.loadLoginUser(application) == null ? null : AppUtil2.loadLoginUser(application).getEmpNo();
            final ExceptionLog exceptionLog = new ExceptionLog();
            JSONObject jsonp = new JSONObject();
            exceptionLog.setUserNo(empNo);
            exceptionLog.setAppNo("bcazj");
            exceptionLog.setAppVersion(AppVersionUtil.getVersionName(application));
            // Terminal fields take the forms android-<release> and <manufacturer>-<model>.
            exceptionLog.setTerminalOs("android-" + Build.VERSION.RELEASE);
            exceptionLog.setTerminalModel(Build.MANUFACTURER + "-" + Build.MODEL);
            exceptionLog.setExceptionDesc(exception);
            exceptionLog.setDeviceName(deviceInfo);
            // The log is serialised and parsed back into a JSONObject so it nests as an object
            // under the exceptionLog key, not as an escaped string.
            jsonp.put("exceptionLog", JSON.parseObject(JSON.toJSONString(exceptionLog)));
            final HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(MainActivity.instance);
            builder.usePost();
            builder.setUrl(Urls.writeExceptionInfo.getValue());
            builder.setJsonData(jsonp.toJSONString());
            builder.execute();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);
        } catch (Exception ioe) {
            Log.e("writeExceptionInfo", "----------------内部运行时异常--------------", e);
        }
    }

    /**
     * Posts a data-error report for the given text, then shows a dialog whose close button also
     * finishes the activity. When loadLoginUser returns null, getEmpNo throws and the catch only
     * logs, so no report is posted and no dialog appears.
     */
    public static void reportDataError(FragmentActivity activity, String rspExcept) {
        try {
            final String loginUserNo = AppUtil2.loadLoginUser(activity).getEmpNo();
            String deviceInfo = System.getProperties().getProperty("http.agent");
            deviceInfo = deviceInfo.length() > 99 ? deviceInfo.substring(0, 99) : deviceInfo;
            // The text is cut to 1999 characters here, not the 1990 used for crash logs.
            rspExcept = rspExcept.length() > 1999 ? rspExcept.substring(0, 1999) : rspExcept;
            final ExceptionLog exceptionLog = new ExceptionLog();
            JSONObject jsonp = new JSONObject();
            exceptionLog.setUserNo(loginUserNo);
            exceptionLog.setAppNo("bcazj");
            exceptionLog.setAppVersion(AppVersionUtil.getVersionName(activity));
            exceptionLog.setTerminalOs("android-" + Build.VERSION.RELEASE);
            exceptionLog.setTerminalModel(Build.MANUFACTURER + "-" + Build.MODEL);
            exceptionLog.setExceptionDesc(rspExcept);
            exceptionLog.setDeviceName(deviceInfo);
            jsonp.put("exceptionLog", JSON.parseObject(JSON.toJSONString(exceptionLog)));
            final HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(activity);
            builder.usePost();
            builder.setUrl(Urls.writeExceptionInfo.getValue());
            builder.setJsonData(jsonp.toJSONString());
            builder.execute();
            // The dialog's only button finishes the calling activity as well as closing the
            // dialog.
            new AlertDialog.Builder(activity).setMessage("数据异常!").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finish();
                }
            }).create().show();
        } catch (Exception ioe) {
            Log.e("writeExceptionInfo", "----------------内部运行时异常--------------", ioe);
        }
    }

    /**
     * isShow "1" or an empty string shows the keyboard for view; "0" hides it using the window
     * token of the activity's decor view; any other value, null included, does nothing.
     */
    public static void toggleSoftInput(Activity activity, View view, String isShow) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if ("1".equals(isShow) || "".equals(isShow)) {
                imm.showSoftInput(view, 0);
            } else if ("0".equals(isShow)) {
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Opens the system package installer on the APK at filePath, choosing the URI form by API
     * level.
     */
    public static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 如果没有设置 FLAG_ACTIVITY_NEW_TASK 标志位。
        // 将会出现 android.util.AndroidException:
        // Calling startActivity() from outside of an Activity context
        // requires the FLAG_ACTIVITY_NEW_TASK flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判断安卓的版本是否是7.0或7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过FileProvider获取apk文件的content uri
            Uri contentUri = FileProvider
                    .getUriForFile(context,
                            "com.example.bcazj.fileprovider", file);
            // The installer needs this read grant because from API 24 the APK is passed as a
            // FileProvider content URI, not as a file path.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // 将文件转化成uri格式
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android" + ".package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Turns a byte count into KB, MB, GB or TB text through JsonHelper.formatWithUnit. ff is
     * divided by 1024 at each check until it drops below 1, and the value in the unit one step
     * smaller is printed. For example, 5,000,000 bytes gives ff 4882.8, then 4.77, then 0.0047 at
     * the third check, so it prints 5,000,000 / 1,048,576, about 4.77, in MB.
     */
    public static String formatFileSize(double size) {
        final double KB = 1024.0;
        final double MB = KB * 1024.0;
        final double GB = MB * 1024.0;
        final double TB = GB * 1024.0;
        StringBuilder builder = new StringBuilder();
        double ff = size / KB;
        // Under 1024 bytes, zero and negative sizes included, the fraction of a KB is printed; 512
        // bytes gives 0.5. This branch passes 3 where the next KB branch passes 0.
        if (ff < 1) {
            BigDecimal fileKB = new BigDecimal(Double.toString(ff));
            return JsonHelper.formatWithUnit(fileKB, 3, 4, builder, "KB");
        }
        ff = ff / KB;
        if (ff < 1) {
            // From 1 KB up to 1 MB the printed value is size / 1024; for example, 300,000 bytes
            // gives about 292.97 KB.
            BigDecimal fileKB = new BigDecimal(Double.toString(size / KB));
            return JsonHelper.formatWithUnit(fileKB, 0, 4, builder, "KB");
        }
        ff = ff / KB;
        if (ff < 1) {
            BigDecimal fileKB = new BigDecimal(Double.toString(size / MB));
            return JsonHelper.formatWithUnit(fileKB, 2, 4, builder, "MB");
        }
        ff = ff / KB;
        if (ff < 1) {
            BigDecimal fileKB = new BigDecimal(Double.toString(size / GB));
            return JsonHelper.formatWithUnit(fileKB, 2, 4, builder, "GB");
        } else {
            // Every size of 1 TiB or more ends here, because there is no larger unit.
            BigDecimal fileKB = new BigDecimal(Double.toString(size / TB));
            return JsonHelper.formatWithUnit(fileKB, 2, 4, builder, "TB");
        }
    }

    /**
     * Registers a GPS listener with a 1000 ms interval and a 0 m minimum distance and returns
     * true; it also returns true at once if a listener is already registered. When GPS is off it
     * returns false and shows a dialog. In that case locationManager stays set but
     * locationListener stays null, so the next call checks the provider again.
     */
    public static boolean startLocationUpdates(final Activity activity) {
        boolean running = false;
        if (locationManager != null && locationListener != null)
            return true;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationListener = new LocationListener() {
                /**
                 * 位置信息变化时触发:// 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
                 */

                @Override
                public void onLocationChanged(Location location) {
                    // A fix is kept only when both longitude and latitude differ from the stored
                    // fix. It is saved to config key location as "longitude,latitude".
                    if (location.getLongitude() != lastLocation.x && location.getLatitude() != lastLocation.y) {
                        lastLocation = new PointD(location.getLongitude(), location.getLatitude());
                        AppUtil2.putConfig(activity, "location", location.getLongitude() + "," + location.getLatitude());
                    }

                }

                /**
                 * provider失效时触发
                 */
                @Override
                public void onProviderDisabled(String provider) {
                }

                /**
                 * provider被用户打开时触发函数传入的Provider
                 */
                @Override
                public void onProviderEnabled(String provider) {
                }

                /**
                 * provider状态变化时触发
                 */

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };

            // 绑定监听，有4个参数
            // 参数1，设备：有GPS_PROVIDER和NETWORK_PROVIDER两种
            // 参数2，位置信息更新周期，单位毫秒
            // 参数3，位置变化最小距离：当位置距离变化超过此值时，将更新位置信息
            // 参数4，监听（有4个回调函数需要实现）
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
            running = true;
        } else {
            // The dialog's only button finishes the activity, so the calling screen closes when
            // GPS is off.
            new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_info).setTitle("温馨提示").setMessage("系统检测到未开启GPS定位服务, 请开启GPS后再重试！")
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    }).show();
        }

        return running;
    }

    /**
     * Routes a menu action string to a screen. Actions with no case of their own go to the
     * MainFragment tagged "0" in MainActivity.instance. Every exception is swallowed, so a null
     * action, a missing fragment or a null menuItem for dcwj_no simply does nothing.
     */
    public static void handleMenuAction(Activity activity, String action, JSONObject menuItem) {
        try {
            switch (action) {
                // This case and mima both start the update check with a callback that does nothing
                // when the flow ends.
                case "shengji":
                    //点击升级
                    SystemUtil.checkForUpdate(activity, new SystemUtil.UpdateCallback() {
                        public void onDone() {

                        }

                        ;
                    });
                    break;
                case "mima":
                    //点击密码
                    SystemUtil.checkForUpdate(activity, new SystemUtil.UpdateCallback() {
                        public void onDone() {

                        }

                        ;
                    });
                    break;
                case "yanglao_zhuanyi":
                    // The list opens only when isAccountEnabled returns false; otherwise a toast
                    // is shown. The same check repeats in the other cases that pass a pType code
                    // (A, D, B, E, G).
                    if (!AppUtil2.isAccountEnabled(activity)) {
                        Intent intent = new Intent(activity, InsuranceTransferListActivity.class);
                        intent.putExtra("pType", "D");
                        activity.startActivity(intent);
                    } else
                        Toast.makeText(activity, "離職員工無此權限！", Toast.LENGTH_SHORT).show();
                    break;
                case "yiliao_zhuanyi":
                    if (!AppUtil2.isAccountEnabled(activity)) {
                        Intent intent = new Intent(activity, InsuranceTransferListActivity.class);
                        intent.putExtra("pType", "A");
                        activity.startActivity(intent);
                    } else
                        Toast.makeText(activity, "離職員工無此權限！", Toast.LENGTH_SHORT).show();
                    break;
                case "yiliao_baoxiao":
                    if (!AppUtil2.isAccountEnabled(activity)) {
                        Intent intent = new Intent(activity, InsuReimburseListActivity.class);
                        intent.putExtra("pType", "D");
                        activity.startActivity(intent);
                    } else
                        Toast.makeText(activity, "離職員工無此權限！", Toast.LENGTH_SHORT).show();
                    break;
                case "shengyu_baoxiao":
                    if (!AppUtil2.isAccountEnabled(activity)) {
                        Intent intent = new Intent(activity, InsuReimburseListActivity.class);
                        intent.putExtra("pType", "B");
                        activity.startActivity(intent);
                    } else
                        Toast.makeText(activity, "離職員工無此權限！", Toast.LENGTH_SHORT).show();
                    break;
                case "gongshang_beian":
                    if (!AppUtil2.isAccountEnabled(activity)) {
                        Intent intent = new Intent(activity, ReimburseArchiveListActivity.class);
                        intent.putExtra("pType", "E");
                        activity.startActivity(intent);
                    } else
                        Toast.makeText(activity, "離職員工無此權限！", Toast.LENGTH_SHORT).show();
                    break;
                case "gongshang_baoxiao":
                    if (!AppUtil2.isAccountEnabled(activity)) {
                        Intent intent = new Intent(activity, InsuReimburseListActivity.class);
                        intent.putExtra("pType", "E");
                        activity.startActivity(intent);
                    } else
                        Toast.makeText(activity, "離職員工無此權限！", Toast.LENGTH_SHORT).show();

                    break;
                // FundApplyListActivity opens with no isAccountEnabled check and no pType extra.
                case "gongjijing_zhiqu":
                    Intent intent = new Intent(activity, FundApplyListActivity.class);
                    activity.startActivity(intent);
                    break;
                case "dcwj_no":
                    Intent paperIntent = new Intent(activity, PaperResearchDetailActivity.class);
                    // The only case that reads menuItem; its pno value becomes the PAPER_NO extra.
                    paperIntent.putExtra("PAPER_NO", menuItem.getString("pno"));
                    activity.startActivity(paperIntent);
                    break;
                case "jituanzibao":
                    if (!AppUtil2.isAccountEnabled(activity)) {
                        Intent reimburseIntent = new Intent(activity, InsuReimburseListActivity.class);
                        reimburseIntent.putExtra("pType", "G");
                        activity.startActivity(reimburseIntent);
                    } else
                        Toast.makeText(activity, "離職員工無此權限！", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    // If no fragment has tag "0", fragment is null and the next call throws, which
                    // the catch below swallows.
                    MainFragment fragment = (MainFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("0");
                    fragment.onMenuItemClick(action);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends a GET to Urls.queryVersion with the versionFlag from Urls.base. On success the
     * response leads through UpdateCheckCallback to VersionCheckListener and the update dialog,
     * and updateCallback travels along so the no-update and cancel paths can call onDone.
     */
    public static void checkForUpdate(Activity activity, UpdateCallback updateCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("versionFlag", Urls.base.getVersionFlag());
        HttpJsonTask.launch(activity,
                new HttpJsonAsyncOptions(true, "檢測更新", true, RequestType.GET, Urls.queryVersion.getValue(), params,
                        new UpdateCheckCallback(activity, updateCallback)));
    }

    /**
     * 下载新版本安装包
     *
     * @param activity 当前界面
     * @param fileName 安装包文件名
     */
    static void downloadApk(Activity activity, String fileName) {
        String sdPath;
        // With mounted external storage the file goes under the storage root from
        // JsonHelper.appendStorageRoot. Otherwise it goes into the app's private apk directory,
        // and only that directory is emptied first.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StringBuilder sb = new StringBuilder();
            JsonHelper.appendStorageRoot(sb);
            sb.append(File.separator);
            sdPath = sb.toString();
        } else {
            // getDir creates the private apk directory when it does not exist yet.
            File file = activity.getDir("apk", Context.MODE_PRIVATE);
            sdPath = file.getAbsolutePath() + File.separator;
            // 清理目录中的旧文件
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
        // The file name comes from the version response, so its resolved path must stay inside
        // sdPath. A name such as ../x that resolves elsewhere is logged, and nothing is
        // downloaded.
        File f = new File(JsonHelper.resolvePath(sdPath, fileName));
        if (!isInsideDir(new File(sdPath), f)) {
            Log.e("SystemUtil", "安装包文件名无效: " + fileName);
            return;
        }
        // A new FileDownloader replaces the previous one in the static field on every call and is
        // started before the download is queued.
        downloadThread = new FileDownloader(new Handler());
        downloadThread.start();
        downloadThread.getLooper();
        // If building the mask fails, it stays null and is still passed to
        // DownloadCompletionCallback.
        CustomMask mask = null;
        try {
            String wait = new LanguageTranslator().translate("程序下载中...");
            mask = CustomMask.mask(activity, wait);
            mask.setCanceledOnTouchOutside(false);
            mask.setCancelable(false);
        } catch (Exception e) {
            Log.e("SystemUtil", "创建mask失败", e);
        }
        // The URL is the base update URL with fileName appended unchanged; the same value is built
        // again for the download call below.
        String url = Urls.base.getUpdateDownloadUrl() + fileName;
        System.out.println(url);
        downloadThread.download(f.getAbsolutePath(), Urls.base.getUpdateDownloadUrl() + fileName,
                new DownloadCompletionCallback(mask, activity));
    }

    /**
     * True only when the canonical path of file starts with the canonical path of dir plus a
     * separator. The added separator stops /data/apk from matching /data/apk2/x, and dir itself
     * does not count as inside. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Posts an unread-count notification that opens NoticeActivity. Counts below 1 post nothing,
     * and the body runs only on API 26 and above, so older devices get no notification.
     */
    public static void showUnreadNotification(Context context, int unreadCount) {
        if (unreadCount < 1)
            return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//解决通知出不来的问题 ，兼容8.0以上
            // The channel is created on every call with id channelId, and the builder below must
            // name the same id for the notification to appear.
            NotificationChannel channel = new NotificationChannel("channelId", "通知消息的通道", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            manager.createNotificationChannel(channel);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // refreshes its extras.
            PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, NoticeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new Notification.Builder(context, "channelId")
                    .setContentTitle("消息提醒")
                    .setContentText("您有" + unreadCount + "条未读消息")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                    .setContentIntent(pi)
                    .setAutoCancel(true)
                    .setNumber(unreadCount)
                    .build();
            // Setting defaults after build replaces the builder's vibrate and sound defaults with
            // DEFAULT_ALL.
            notification.defaults = Notification.DEFAULT_ALL;
            // The fixed id 1 makes each new count replace the previous notification instead of
            // adding another.
            manager.notify(1, notification);
        }
    }

    /**
     * Called when the update flow ends without a download, either because the server version is
     * not newer or because the user cancels a dialog. It is not called when the request fails or
     * parsing throws.
     */
    public interface UpdateCallback {
        void onDone();
    }

    /**
     * 上传异常日志到服务器
     *
     * @param exception 异常信息
     */
    public static void uploadExceptionLog(String exception) {
        // Uses MainActivity.instance as context. A null login user gives a null user number, the
        // text is cut to 1999 characters, and unlike reportDataError no dialog is shown.
        MainActivity context = MainActivity.instance;
        try {
            // 获取用户信息
            LoginUser loginUser = AppUtil2.loadLoginUser(context) != null ? AppUtil2.loadLoginUser(context) : null;
            String userNo = loginUser != null ? loginUser.getEmpNo() : null;

            // 获取设备信息
            String deviceInfo = System.getProperties().getProperty("http.agent");
            deviceInfo = deviceInfo.length() > 99 ? deviceInfo.substring(0, 99) : deviceInfo;
            exception = exception.length() > 1999 ? exception.substring(0, 1999) : exception;

            // 构建异常日志对象
            final ExceptionLog exceptionLog = new ExceptionLog();
            JSONObject jsonp = new JSONObject();
            exceptionLog.setUserNo(userNo);
            exceptionLog.setAppNo("bcazj");
            exceptionLog.setAppVersion(AppVersionUtil.getVersionName(context));
            exceptionLog.setTerminalOs("android-" + Build.VERSION.RELEASE);
            exceptionLog.setTerminalModel(Build.MANUFACTURER + "-" + Build.MODEL);
            exceptionLog.setExceptionDesc(exception);
            exceptionLog.setDeviceName(deviceInfo);
            jsonp.put("exceptionLog", JSON.parseObject(JSON.toJSONString(exceptionLog)));

            // 发送异常日志到服务器
            final HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(context);
            builder.usePost();
            builder.setUrl(Urls.writeExceptionInfo.getValue());
            builder.setJsonData(jsonp.toJSONString());
            builder.execute();
        } catch (Exception e) {
            Log.e("writeExceptionInfo", "----------------内部运行时异常--------------", e);
        }
    }
}
