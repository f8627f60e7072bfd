/*
 * Keeps MsgService running by polling the running app processes on a background thread and
 * starting MsgService whenever a given process name is missing. The same binder that bound clients
 * receive starts or stops MsgService with an explicit intent, and the watcher thread calls that
 * binder too. onCreate starts the thread and onDestroy interrupts it, which ends the loop at its
 * next check.
 */
package com.valnovo.macfamily.server;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.valnovo.macfamily.server.msg.FjfMsgDamonAidlInterface;

import java.util.List;

public class FjfMsgDamonService extends Service {

    /**
     * The loop re-checks the interrupt flag before each poll, so after onDestroy it finishes its
     * current pass and exits.
     */
    private Thread damonThread = new Thread() {
        @Override
        public void run() {
            while (!isInterrupted()) {
                // The match is an exact comparison against the full process name, so MsgService is
                // started on every pass in which no running process carries that name.
                if (!isProcessRunning(FjfMsgDamonService.this, "com.valnovo.fujinfamily.service.MsgService")) {
                    try {
                        Log.i("DamoService", "重新启动服务:MsgService " + binder);
                        // The local Stub is called directly, not over IPC, so startService runs on
                        // this thread; the catch exists only because the AIDL signature declares
                        // RemoteException.
                        binder.startService();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Both methods build an explicit intent for MsgService, so they act only on that component
     * inside this app.
     */
    private FjfMsgDamonAidlInterface.Stub binder = new FjfMsgDamonAidlInterface.Stub() {

        @Override
        public void stopService() throws RemoteException {
            Intent intent = new Intent(FjfMsgDamonService.this, MsgService.class);
            FjfMsgDamonService.this.stopService(intent);
        }

        @Override
        public void startService() throws RemoteException {
            Intent intent = new Intent(FjfMsgDamonService.this, MsgService.class);
            FjfMsgDamonService.this.startService(intent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        damonThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        damonThread.interrupt();
    }

    /**
     * Walks the whole list instead of stopping at the first match; returns false when no entry's
     * processName equals proessName.
     */
    public static boolean isProcessRunning(Context context, String proessName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            if (info.processName.equals(proessName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }
}
