/*
 * Receives MQTT connection events for a MsgService and turns incoming publishes into app-side
 * notifications. A connect calls back into the service. A failure disconnects the service's shared
 * mqttConnection and, once that disconnect succeeds, reports through onFailureDisconnected. Each
 * payload is decoded to text, and only text shaped like a JSON object is parsed with fastjson,
 * both as a Message and as a ChatNotificationModel. Chat payloads are rebroadcast inside the app
 * package, single-letter notices go to EventBus, a MainActivity broadcast and the launcher badge,
 * and other objects go to EventBus.
 */
package com.valnovo.macfamily.server;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.server.msg.ChatNotificationModel;
import com.valnovo.macfamily.server.msg.Message;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.shortcutbadger.ShortcutBadgeHelper;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.Listener;

import de.greenrobot.event.EventBus;

class MqttConnectionListener implements Listener {
    /**
     * The service whose connection, package name, context and broadcast methods the callbacks
     * below use.
     */
    final MsgService service;
    MqttConnectionListener(MsgService msgService){
        this.service=msgService;
    }
    @Override
    public void onConnected(){
        Log.i("MqttService","-----------------MQTT鏈接listener--connect成功246--------------------");
        // Post-connect work is left to the service; the disconnect event below only logs.
        service.onMqttConnected();
    }
    @Override
    public void onDisconnected(){
        Log.i("MqttService","-----------------MQTT鏈接listener--connect失敗236--------------------");
    }
    @Override
    public void onFailure(Throwable e){
        Log.i("MqttService","-----------------MQTT鏈接listener--recive失敗"+e.getMessage()+"--------------------");
        // 出錯後先斷開連接
        service.mqttConnection.disconnect(new Callback<Void>() {
            @Override
            public void onFailure(Throwable e){
                Log.i("MqttService","-----------------MQTT鏈接listener--斷開鏈接失敗--------------------");
            }

            @Override
            public void onSuccess(Void value){
                service.onFailureDisconnected();
            }
        });
    }
    @Override
    public void onPublish(final UTF8Buffer topic, Buffer payload, Runnable ack){
        Log.i("MqttService","-----------------MQTT鏈接listener--recive成功--------------------");
        // new String(byte[]) decodes with the platform default charset, not an explicit UTF-8.
        String message  = new String(payload.toByteArray());
        Log.i("MqttService","-----------------MQTT鏈接listener--recive成功11111111111111--------------------"+message);
        // Cheap shape test: only text starting with { and ending with } is parsed. Anything else,
        // including an empty payload, skips straight to the ack.
        if (message.startsWith("{") && message.endsWith("}")) {
            Log.i("MqttService", "-----------------MQTT鏈接listener--recive成功222222222222--------------------");
            // The same text is bound to two model classes, and the branch taken below depends on
            // which fields each one ends up with.
            Message msgObject = JSON.parseObject(message, com.valnovo.macfamily.server.msg.Message.class);
            Log.i("MqttService", "-----------------MQTT鏈接listener--recive成功3333333333--------------------");
            ChatNotificationModel chatbean = JSON.parseObject(message, ChatNotificationModel.class);
            Log.i("MqttService", "-----------------MQTT鏈接listener--recive成功44444--------------------" + chatbean.getCreateDate());
            // A payload with both taskType and senderNo counts as chat. It is re-sent as a
            // package-restricted broadcast, with the model reserialized under the Chatbean extra
            // that NewMessageBroadcastReceiver reads.
            if (chatbean.getTaskType() != null && chatbean.getSenderNo() != null) {
                Log.i("MqttService", "-----------------接收到聊天消息--------------------");
                Intent broadcastIntent = new Intent();
                broadcastIntent.putExtra("Chatbean", JSON.toJSONString(chatbean));
                broadcastIntent.setAction("com.valnovo.macfamily.msgService.MESSAGE_RECEIVED");
                broadcastIntent.setPackage(service.getPackageName());
                service.sendBroadcast(broadcastIntent);
            }else if(msgObject != null && msgObject.getTaskType() != null && msgObject.getTaskType().length()==1){
                // 通知 消息的任务类型
                if(!"Z".equals(msgObject.getTaskType())){
                    // Task types of exactly one character are notices. Every one except Z reaches
                    // EventBus subscribers, while Z still gets the broadcast and badge steps
                    // below.
                    EventBus.getDefault().post(msgObject);
                }
                // The count broadcast goes out only when MainActivity is the top activity,
                // carrying type 1 and the full Message JSON on the bcazjnoticecount action.
                boolean running = AppUtil2.isTopActivity(service.getApplicationContext(),"com.valnovo.macfamily.activity.MainActivity");
                if(running){
                    Log.i("MqttService","-----------------MQTT鏈接recive成功(在前台)MainActivity--------------------");
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.putExtra("Message", JSON.toJSONString(msgObject));
                    broadcastIntent.putExtra("type", 1);
                    broadcastIntent.setAction("bcazjnoticecount");
                    broadcastIntent.setPackage(service.getPackageName());
                    service.sendBroadcast(broadcastIntent);
                }
                Integer badge = msgObject.getBadge();
                // The launcher badge is updated only when the message carries a badge value.
                if (badge != null) {
                    // The boolean result of applyBadge is only logged.
                    boolean isApplyNum = ShortcutBadgeHelper.applyBadge(service.getApplicationContext(),badge);
                    Log.i("MqttService","-----------------ShortcutBadger "+isApplyNum+"--------------------");
                }
            }else{
                Log.i("MqttService","-----------------接收到消息--------------------");
                // Fallback for object-shaped payloads that are neither chat nor single-letter
                // notices, for example a taskType of two or more letters.
                EventBus.getDefault().post(msgObject);
            }
        }
        // The ack runs after handling whether or not the payload was parsed, but an exception
        // thrown while parsing above would leave this line unreached.
        ack.run();
    }

}
