/*
 * Handles in-app broadcasts that carry a chat model as JSON under the Chatbean extra, nudging
 * whichever known screen is on top and then posting a system notification. Group chats and other
 * chats go through different screen checks. Group chats look for group screens, MainActivity or
 * NoticeActivity, while other chats only act when the app is judged not in the foreground. Unless
 * a branch returned early, any chat with a task type then gets a notification that opens
 * DatingMsgChatListActivity. A broadcast without the Chatbean extra only asks MainActivity to
 * recheck its person fragment.
 */
package com.valnovo.macfamily.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ChatActivity;
import com.valnovo.macfamily.activity.DatingMemberMainActivity;
import com.valnovo.macfamily.activity.DatingMsgActivity;
import com.valnovo.macfamily.activity.DatingMsgChatListActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.NoticeActivity;
import com.valnovo.macfamily.server.msg.ChatNotificationModel;
import com.valnovo.macfamily.util.AppUtil2;

public class NewMessageBroadcastReceiver extends BroadcastReceiver {
    /**
     * Overwritten on every onReceive so that the notification step can reach system services
     * through the latest context.
     */
    private Context context;
    /**
     * Counts up within this receiver object so that successive notifications get distinct ids and
     * do not replace one another.
     */
    private int notificationId = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        Log.i("MqttService","NewMessageBroadcastReceiver接受到廣播----------------");
        // A null intent does nothing at all.
        if (intent!=null){
            String msg = intent.getStringExtra("Chatbean");
            if (msg!=null){
                ChatNotificationModel chatbean = JSON.parseObject(msg, ChatNotificationModel.class);
                if("groupChat".equals(chatbean.getTaskType())){
                        AppUtil2.isAppInForeground(context.getApplicationContext());
                        // With the group chat screen on top and the app in the background, the
                        // method returns before any notification is built.
                        if(AppUtil2.isTopActivity(context, "com.valnovo.fujinfamily.activity.groupon.ChatForGrouponActivity")){
                            if(!AppUtil2.isAppInForeground(context.getApplicationContext())){
                                // 在后台
                                return;
                            }
                        }else if(AppUtil2.isTopActivity(context, "com.valnovo.fujinfamily.activity.groupon.GrounponMsgChatListActivity")){
                            // This branch only logs, and only when the app is in the background;
                            // the notification step still follows.
                            if(!AppUtil2.isAppInForeground(context.getApplicationContext())){
                                System.out.println("-----------------MQTT鏈接recive成功(在前台)DatingMsgActivity--------------------");
                            }
                        }else if(AppUtil2.isTopActivity(context, "com.valnovo.macfamily.activity.MainActivity")){
                            System.out.println("-----------------MQTT鏈接recive成功(在前台)DatingMsgActivity--------------------");
                            // Screens are reached through static instance fields or getters and
                            // touched only when non-null.
                            MainActivity mainActivity = MainActivity.instance;
                            if(mainActivity!=null){
                                mainActivity.checkPersonFragment();
                            }
                        }else if(AppUtil2.isTopActivity(context, "com.valnovo.macfamily.activity.NoticeActivity")){
                            System.out.println("-----------------MQTT鏈接recive成功(在前台)DatingMsgActivity--------------------");
                            // getInstance is called twice, once for the check and once for the
                            // call.
                            if(NoticeActivity.getInstance()!=null){
                                NoticeActivity.getInstance().refresh();
                            }
                        }
                }else{
                    // Non-group chats touch screens only when isAppInForeground returns false.
                    // When it returns true this block is skipped and only the notification step
                    // runs.
                    if(!AppUtil2.isAppInForeground(context.getApplicationContext())){
                        // 在后台
                        if(AppUtil2.isTopActivity(context, "com.valnovo.macfamily.activity.ChatActivity")){
                            // With ChatActivity on top, the whole broadcast intent is handed to it
                            // and the method returns, so that message gets no notification.
                            ChatActivity cactivity = ChatActivity.getInstance();
                            if(cactivity!=null){
                                cactivity.receiveMessage(intent);
                            }
                            return;
                        }else if(AppUtil2.isTopActivity(context, "com.valnovo.macfamily.activity.MainActivity")){
                            System.out.println("-----------------MQTT鏈接recive成功(在前台)MainActivity--------------------");
                            MainActivity mainActivity = MainActivity.instance;
                            if(mainActivity!=null){
                                mainActivity.checkPersonFragment();
                            }
                        }else if(AppUtil2.isTopActivity(context, "com.valnovo.macfamily.activity.DatingMemberMainActivity")){
                            System.out.println("-----------------MQTT鏈接recive成功(在前台)DatingMemberMainActivity--------------------");
                            DatingMemberMainActivity datingMemberMainActivity = DatingMemberMainActivity.getInstance();
                            if(datingMemberMainActivity!=null){
                                datingMemberMainActivity.refresh();
                            }
                        }else if(AppUtil2.isTopActivity(context, "com.valnovo.macfamily.activity.DatingMsgActivity")){
                            System.out.println("-----------------MQTT鏈接recive成功(在前台)DatingMsgActivity--------------------");
                            DatingMsgActivity datingMsgActivity = DatingMsgActivity.getInstance();
                            if(datingMsgActivity!=null){
                                datingMsgActivity.refresh();
                            }
                        }else if(AppUtil2.isTopActivity(context, "com.valnovo.macfamily.activity.DatingMsgChatListActivity")){
                            System.out.println("-----------------MQTT鏈接recive成功(在前台)DatingMsgChatListActivity--------------------");
                            DatingMsgChatListActivity datingMsgChatListActivity = DatingMsgChatListActivity.getInstance();
                            if(datingMsgChatListActivity!=null){
                                datingMsgChatListActivity.refresh();
                            }
                        }
                    }
                }
                // 以下是日期活动的信息玛发送通知
                if(chatbean.getTaskType()!=null){
                    // Reached by every Chatbean broadcast that did not return above; a null task
                    // type means no notification.
                    String taskType = chatbean.getTaskType();
                        System.out.println("taskType:"+taskType+"*********************************");
                    String msgBody=chatbean.getMsgBody();
                    String senderName=chatbean.getSenderName();
                    String jsonString = JSON.toJSONString(chatbean);
                    JSON.parseObject(jsonString);
                    // Uses the context saved at the top of onReceive.
                    NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                    try {
                        Intent callIntent = new Intent(this.context, DatingMsgChatListActivity.class);
                        // Only the chatInterest task type selects 0; every other type, for example
                        // groupChat, selects 1.
                        if("chatInterest".equals(taskType)){
                            callIntent.putExtra("heart0_or_stranger1", 0);
                        }else{
                            callIntent.putExtra("heart0_or_stranger1", 1);
                        }
                        // NEW_TASK is needed because the start comes from a receiver context
                        // rather than an activity. CLEAR_TOP clears activities above an existing
                        // instance of the target.
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications
                        // share one PendingIntent. The latest heart0_or_stranger1 value therefore
                        // replaces the value behind earlier notifications that are still showing.
                        PendingIntent call = PendingIntent.getActivity(this.context.getApplicationContext(), 0, callIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification.Builder builder = new Notification.Builder(this.context);
                        builder.setContentIntent(call)
                                .setTicker(senderName)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle(senderName)
                                .setContentText(msgBody)
                                .setContentIntent(call)
                                .setDefaults(Notification.DEFAULT_ALL) // 设置出现声音等
                                .setAutoCancel(true);//点击通知栏通知自动消失
                        Notification notification = builder.build();
                        // Posted under the current id, then the id is bumped: the first
                        // notification uses 0 and the next one uses 1.
                        notificationManager.notify(notificationId, notification);
                        notificationId++;
                    } catch (Exception e) {
                        // A failure while building or posting is logged, and the broadcast
                        // otherwise completes normally.
                        Log.e("MqttService", "发送通知出现异常", e);
                    }
                }
            }else{
                // Without a Chatbean extra only MainActivity's person fragment is rechecked, and
                // no notification is shown.
                MainActivity mainActivity = MainActivity.instance;
                if(mainActivity!=null){
                    mainActivity.checkPersonFragment();
                }
            }
        }
    }
}
