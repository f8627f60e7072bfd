/*
 * Handles notification clicks by starting MainActivity in a new task. It copies the
 * MainActivity.queryOpenMsg string extra from the incoming intent onto the launch intent, so null
 * is passed along when that extra is absent.
 */
package com.valnovo.macfamily.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valnovo.macfamily.activity.MainActivity;

/**
 * 点击通知转到activity
 */

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("onReceive","-----------------NotificationClickReceiver: --------------------");
        // NEW_TASK is required because startActivity is called from a receiver context rather than
        // from an activity.
        Intent intent_call = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent_call.putExtra("MainActivity.queryOpenMsg",intent.getStringExtra("MainActivity.queryOpenMsg"));
        context.startActivity(intent_call);
    }
}
