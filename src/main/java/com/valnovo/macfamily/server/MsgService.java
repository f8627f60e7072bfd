/*
 * Holds an MQTT connection in a service and turns it into per-user topic subscriptions and system
 * notifications. onCreate resolves a persistent client id for the stored user number, configures
 * the client and connects, and MqttConnectionListener then drives onMqttConnected and
 * onFailureDisconnected. After each connection the public "macf" topic is subscribed. If a login
 * user is stored, onUserLogin swaps the previously recorded personal topic for "macf/<userNo>" and
 * saves it in shared preferences, so a later login or logout can unsubscribe it. Message events
 * from EventBus become notifications whose click sends a broadcast to NotificationClickReceiver.
 */
package com.valnovo.macfamily.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.server.msg.Message;
import com.valnovo.macfamily.server.msg.MessageAidlInterface;
import com.valnovo.macfamily.server.msg.MqttConfig;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.Backend;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.net.URI;
import java.util.Date;

import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.hawtdispatch.Dispatch;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import com.valnovo.macfamily.util.BackupStore;

public class MsgService extends Service {
    /**
     * Overwritten by every startMsgService and stopMsgService call, so it holds whichever intent
     * was built last.
     */
    public static Intent serviceIntent;
    /**
     * topic is set by onUserLogin to "macf/<userNo>". unsubscribeEmpNo holds the
     * "UnSubscribeEmpNo" preference, which onUserLogin writes as that full topic string.
     */
    String topic, clientId, unsubscribeEmpNo = "";
    private MQTT mqttClient;
    CallbackConnection mqttConnection;
    private final MessageAidlInterface.Stub binder = new MessageAidlInterface.Stub() {
        @Override
        public void doMqttConnect() throws RemoteException {
            // mqttConnection is null when onCreate returned early for lack of a client id and user
            // number, so each binder method that uses it does nothing then.
            if (mqttConnection == null) return;
            mqttConnection.connect(new Callback<Void>() {
                @Override
                public void onSuccess(Void v) {
                    Log.i("MqttService", "-----------------MQTT鏈接connect成功--------------------");
                }

                @Override
                public void onFailure(Throwable value) {
                    Log.i("MqttService", "-----------------MQTT鏈接connect失敗111--------------------" + value.getLocalizedMessage());
                }
            });
        }

        @Override
        public void onUserLogin() throws RemoteException {
            if (mqttConnection == null) return;
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("AppConfig.preference_name", MODE_MULTI_PROCESS);
            unsubscribeEmpNo = preferences.getString("UnSubscribeEmpNo", null);
            // Dropping the recorded topic first stops a user switch from keeping the old feed. For
            // example, with "macf/1001" stored and user 2002 logging in, this unsubscribes
            // macf/1001, subscribes macf/2002 and stores macf/2002.
            if (null != unsubscribeEmpNo && !unsubscribeEmpNo.equals("")) {
                mqttConnection.unsubscribe(new UTF8Buffer[]{new UTF8Buffer(unsubscribeEmpNo)}, new MqttUnsubscribePubCallback(MsgService.this));
            }
            String userNo = AppUtil2.getStoredUserNo();
            if (userNo != null && userNo.trim().length() > 0) {
                topic = "macf/" + userNo.trim();
                // commit writes synchronously, so the new topic is recorded before the subscribe
                // request is sent.
                getApplicationContext().getSharedPreferences("AppConfig.preference_name", MODE_MULTI_PROCESS).edit().putString("UnSubscribeEmpNo", topic).commit();
                // The personal topic uses EXACTLY_ONCE, while the public topic in
                // subscribePublicTopic uses AT_LEAST_ONCE.
                mqttConnection.subscribe(new Topic[]{new Topic(topic, QoS.EXACTLY_ONCE)}, new MqttSubscribeEmpCallback(MsgService.this));
            }
        }

        @Override
        public void onUserLogout() throws RemoteException {
            if (mqttConnection == null) return;
            Log.i("MqttService", "-----------------反訂閱用戶主題--------------------");
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("AppConfig.preference_name", MODE_MULTI_PROCESS);
            unsubscribeEmpNo = preferences.getString("UnSubscribeEmpNo", null);
            Log.i("MqttService", "-----------------unsubscribeEmpNo:" + unsubscribeEmpNo);

            // The preference is left in place, so the next onUserLogin unsubscribes the same topic
            // again before subscribing the new one.
            if (null != unsubscribeEmpNo && !unsubscribeEmpNo.equals("")) {
                mqttConnection.unsubscribe(new UTF8Buffer[]{new UTF8Buffer(unsubscribeEmpNo)}, new MqttUnsubscribeEmpCallback(MsgService.this));
            }

        }

        @Override
        public void startService() throws RemoteException {
            Log.i("MqttService", "-----------------startService--------------------");
            // These start and stop FjfMsgDamonService, whose own binder starts or stops
            // MsgService, so each service can bring the other back.
            Intent intent = new Intent(MsgService.this, FjfMsgDamonService.class);
            MsgService.this.startService(intent);
        }

        @Override
        public void stopService() throws RemoteException {
            Log.i("MqttService", "-----------------stopService--------------------");
            Intent intent = new Intent(MsgService.this, FjfMsgDamonService.class);
            MsgService.this.stopService(intent);
        }
    };

    /**
     * Serves as both the PendingIntent request code and the notification id. Because it differs
     * for each notification, FLAG_UPDATE_CURRENT does not overwrite an earlier notification's
     * extras.
     */
    private int notificationId = 0;

    public static void startMsgService(Context context) {
        serviceIntent = new Intent(context, MsgService.class);
        serviceIntent.setAction("MqttService.START");
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.e("MsgService76", "-----------------startMsgService-----------------");
        context.startService(serviceIntent);
    }

    /**
     * Stopping goes through startService with the STOP action, so onStartCommand calls stopSelf.
     * If the service is not running, it is created first and onCreate runs.
     */
    public static void stopMsgService(Context context) {
        serviceIntent = new Intent(context, MsgService.class);
        serviceIntent.setAction("MqttService.STOP");
        Log.e("MsgService88", "-----------------stopMsgService-----------------");
        context.startService(serviceIntent);
    }

    /**
     * Reuses the same CallbackConnection with a fresh MqttConnectCallback, keeping the listener
     * and client settings from onCreate.
     */
    void connectMqtt() {
        mqttConnection.connect(new MqttConnectCallback(this));
    }

    /**
     * Called by MqttConnectionListener once connected: subscribes the public topic, and the user's
     * when a user is stored.
     */
    void onMqttConnected() {
        subscribePublicTopic();
        if (AppUtil2.loadStoredLoginUser() == null) {
            return;
        }
        try {
            binder.onUserLogin();
        } catch (RemoteException e) {
            Log.e("MqttService", "訂閱用戶主題失敗", e);
        }
    }

    /**
     * Called by MqttConnectionListener after a failed connection was closed: connects again.
     */
    void onFailureDisconnected() {
        connectMqtt();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {

        String userNo = AppUtil2.getHistoryUserNo();
        String storedClientId = getApplicationContext().getSharedPreferences("AppConfig.preference_name", MODE_MULTI_PROCESS).getString(userNo + "MsgClientId", "");
        // The preference wins, and BackupStore is read only when the preference is missing or
        // empty, under the same key userNo + "MsgClientId".
        this.clientId = "".equals(storedClientId) ? BackupStore.get(userNo + "MsgClientId") : storedClientId;
        Log.i("MqttService", "-----------------empNo-----------------" + userNo);
        if (null == this.clientId || this.clientId.equals("")) {
            if (null == userNo || userNo.equals("")) {
                // Returning here skips building the client and registering with EventBus. The STOP
                // intent then reaches onStartCommand, which stops the service.
                stopMsgService(getApplicationContext());
                return;
            } else {
                // For userNo "1001" and a current time of 123456 ms, the new id is
                // "macf1001123456"; it is saved to both stores so later starts reuse it.
                String newClientId = "macf" + userNo + new Date().getTime();
                BackupStore.put(userNo + "MsgClientId", newClientId);
                getApplicationContext().getSharedPreferences("AppConfig.preference_name", MODE_MULTI_PROCESS).edit().putString(userNo + "MsgClientId", newClientId).commit();
                this.clientId = newClientId;
                Log.i("MqttService", "-----------------clientId-----------------" + this.clientId);
            }
        }

        mqttClient = new MQTT();
        mqttClient.setHost(URI.create(Backend.broker("tcp://mqtt.example:1888")));
        Log.i("MqttService", "-----------------clientId-----------------" + this.clientId);
        mqttClient.setClientId(this.clientId);
        mqttClient.setCleanSession(false);//打开客戶端保留會話狀態，設置為TRUE時的離線消息不會得到推送。
        mqttClient.setKeepAlive(MqttConfig.KEEP_ALIVE_TIME);// 心跳间隔
        mqttClient.setUserName("MQTT_USERNAME");//配置MQTT id/password
        mqttClient.setPassword("MQTT_PASSWORD");//配置MQTT id/password
        mqttClient.setWillTopic("willTopic");// 遗愿主题
        mqttClient.setWillMessage("willMessage");// 遗愿消息
        mqttClient.setWillQos(QoS.AT_LEAST_ONCE);
        mqttClient.setWillRetain(false);
        mqttClient.setVersion("3.1.1");

        //自动重连设置
        mqttClient.setConnectAttemptsMax(10l);// 重试次数
        // With a back-off multiplier of 2, the reconnect delay runs 10, 20, 40 ms and onward,
        // capped at 30000 ms, over at most 10 attempts.
        mqttClient.setReconnectDelay(10L);//重试时间,单位毫秒

        mqttClient.setReconnectDelayMax(30 * 1000L);//设置最大值,单位毫秒
        mqttClient.setReconnectBackOffMultiplier(2);

        mqttClient.setReceiveBufferSize(MqttConfig.RECEIVE_BUFFER);
        mqttClient.setSendBufferSize(MqttConfig.SEND_BUFFER);

        // All connection callbacks, including subscribe results and listener events, run on this
        // dispatch queue rather than the main thread.
        mqttClient.setDispatchQueue(Dispatch.createQueue("foo"));
        mqttClient.setTracer(new MqttTracer(MsgService.this));

        mqttConnection = mqttClient.callbackConnection();
        // The listener is attached before connect so that the first connection's events reach
        // onMqttConnected.
        mqttConnection.listener(new MqttConnectionListener(this));
        mqttConnection.connect(new MqttConnectCallback(this));

        // Registering only at the end means showNotification receives events only after a full
        // onCreate, never after the early return.
        EventBus.getDefault().register(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the early-return case in which no connection was created.
        if (mqttConnection != null)
            mqttConnection.disconnect(new MqttDisconnectCallback(MsgService.this));
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action falls through to the return with no effect.
        String action = intent == null ? null : intent.getAction();
        if (action != null) {
            switch (action) {
                case "MqttService.START":
                    Log.i("MqttService", "----------start-------------");
                    // START also starts a service in a separate package through an explicit
                    // component name.
                    ComponentName componentName = new ComponentName("com.valnovo.fujinfamilydamon", "com.valnovo.fujinfamilydamon.DamonService");
                    Intent serviceIntent = new Intent();
                    serviceIntent.setComponent(componentName);
                    startService(serviceIntent);
                    break;

                case "MqttService.STOP":
                    Log.i("MqttService", "----------stop-------------");
                    // stopSelf(startId) stops the service only if no newer start request has
                    // arrived since this one.
                    stopSelf(startId);
                    break;
            }
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so a pending START or STOP is replayed.
        return START_REDELIVER_INTENT;
    }

    /**
     * PostThread runs this handler on whichever thread posted the Message.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void showNotification(Message msg) {
        String notifyTitle = msg.getMsgTitle();
        String notifyBody = msg.getMsgBody();
        Log.i("MqttService", "-----------------showNotification: " + notifyTitle + "--------------------");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The whole Message is serialized to JSON in the extra so that the receiver can
            // rebuild it when the notification is clicked.
            intent.putExtra("MainActivity.queryOpenMsg", JSON.toJSONString(msg));

            PendingIntent pendingIntent = PendingIntent.getBroadcast(MsgService.this, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = new Notification.Builder(MsgService.this);
            builder.setContentIntent(pendingIntent).setTicker(notifyTitle)
                    .setSmallIcon(R.drawable.ic_launcher).setContentTitle(notifyTitle)
                    .setContentText(notifyBody).setContentIntent(pendingIntent)
                    //设置通知方式，声音，震动，呼吸灯等效果，这里通知方式为声音
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true);
            Notification mNotification = builder.build();
            notificationManager.notify(notificationId, mNotification);
            // The id advances only after notify succeeds, so a thrown exception leaves the next
            // notification reusing the same id.
            notificationId++;
        } catch (Exception e) {
            Log.e("MqttService", "发送通知出现异常", e);
        }
    }

    /**
     * Called on every successful connection, so the public subscription is renewed after each
     * reconnect.
     */
    public void subscribePublicTopic() {
        mqttConnection.subscribe(new Topic[]{new Topic("macf", QoS.AT_LEAST_ONCE)}, new Callback<byte[]>() {
            @Override
            public void onSuccess(byte[] qoses) {
                Log.i("MqttService", "-----------------訂閱--subscribePub成功" + topic);
            }

            @Override
            public void onFailure(Throwable value) {
                Log.i("MqttService", "-----------------訂閱--subscribePub失敗" + value.getLocalizedMessage());
            }
        });
    }
}
