/*
 * A started service that listens for connectivity broadcasts while it lives. On each change it
 * looks for the app's activity that is currently on top and posts ActivityDispatchTask to it when
 * offline, or ActivityStartTask when online. The lookup runs on a new background thread for each
 * broadcast. The tasks run through a Handler created with the service. The receiver is registered
 * in onCreate and unregistered in onDestroy, so it lives exactly as long as the service started by
 * the static helpers.
 */
package com.valnovo.macfamily.server;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.util.SystemUtil;

import java.util.Iterator;
import java.util.Stack;

public class ConnectService extends Service {

    /**
     * The Handler is created on the thread that constructs the service, which is the main thread
     * for a started service. Posted tasks therefore run there, not on the worker thread.
     */
    private Handler handler = new Handler();

    public ConnectService() {
    }

    public static void startConnectService(Context context) {
        Intent serviceIntent = new Intent(context, ConnectService.class);
        serviceIntent.setAction("service_start");
        context.startService(serviceIntent);
        Log.i("ConnectService", "开启C服务成功!");
    }

    public static void stopConnectService(Context context) {
        Intent serviceIntent = new Intent(context, ConnectService.class);
        serviceIntent.setAction("service_stop");
        context.stopService(serviceIntent);
        Log.i("ConnectService", "关闭C服务成功!");
    }

    @Override
    public void onCreate() {

        registerReceiver(networkReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        Log.i("ConnectService", "注册C监听成功!");
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        Log.i("ConnectService", "注销C监听成功!");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Each broadcast gets its own thread, so several lookups can run at once when
            // connectivity flaps.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BaseActivity baseActivity = null;
                    try {
                        Stack<BaseActivity> baseActivityStack = ((CrashApplication) getApplication()).getBaseActivityStack();
                        // When no activities are tracked there is nothing to notify, so the thread
                        // ends without posting.
                        if (baseActivityStack == null || baseActivityStack.isEmpty()) {
                            return;
                        }
                        Iterator<BaseActivity> it = baseActivityStack.iterator();
                        String packageName = SystemUtil.getTopActivityName(getApplicationContext());
                        while (it.hasNext()) {
                            BaseActivity activity = it.next();
                            // The top-activity name is compared with full class names, and the
                            // first stacked activity that matches is used.
                            if (activity.getClass().getName().equals(packageName)) {
                                baseActivity = activity;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading the stack leaves baseActivity null, so nothing
                        // is posted.
                        Log.e("ConnectService", "网络中断提示窗口操作失败", e);
                    }
                    if (baseActivity != null) {
                        // Connectivity is read again here, not taken from the broadcast intent.
                        if (!SystemUtil.isNetworkConnected(getApplicationContext())) {
                            //断开网络时
                            handler.post(new ActivityDispatchTask(ConnectService.this, baseActivity));
                        } else {
                            handler.post(new ActivityStartTask(ConnectService.this, baseActivity));
                        }
                    }
                }
            }).start();
        }
    };
}
