/*
 * A service that moves itself to the foreground with a minimal, ongoing notification as soon as it
 * is created, and then does no further work. It cannot be bound, because onBind returns null.
 */
package com.valnovo.macfamily.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.FirstActivity;

public class BootstrapService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("stop self to clear the notification");
        System.out.println("+++++++++++++ startForeground +++++++++++++++++");
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("E路同行消息服務");
        mBuilder.setContentText("");
        // Passing 0 turns off the default sound, vibration and lights, so the permanent
        // notification stays silent.
        mBuilder.setDefaults(0);
        Intent intent = new Intent(this, FirstActivity.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,2,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setPriority(Notification.PRIORITY_MIN);//设置该通知优先级
        mBuilder.setSmallIcon(R.drawable.ic_launcher);//小图标
        // An ongoing notification cannot be swiped away by the user while the service stays in the
        // foreground.
        mBuilder.setOngoing(true);
        Notification notification = mBuilder.build();
        // startForeground needs a non-zero id. The service is promoted in onCreate, so it is in
        // the foreground before any start command is handled.
        startForeground(8888, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
