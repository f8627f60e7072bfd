/*
 * Creation sends the setUpTwoChat request for the other member. Messages live in a static
 * ChatMessageAdapter, which showMessage builds on the first shown message and appends to
 * afterwards. A sent message is built locally once the server accepts it. A pushed message is kept
 * only if its group matches groupId. A static instance lets code outside the activity reach the
 * chat that is open.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.activity.chatrelative.ChatMessageAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.datingbean.DatingChatPrivate;
import com.valnovo.macfamily.server.msg.ChatNotificationModel;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.RefreshListView.RefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Private chat with one member (extras fjzj.senderno and fjzj.sendername). setUpTwoChat opens the
 * chat group and its latest messages (ChatPrivateRequestCallback), a pull-down loads older ones
 * (ChatHistoryCallback), sendPrivateChatMsg sends, and the other side's messages arrive over MQTT
 * through NewMessageBroadcastReceiver and receiveMessage.
 */
public class ChatActivity extends BaseActivity {

    /**
     * Points at the chat being shown. onCreate sets it, and onDestroy clears it only if it still
     * points at this activity.
     */
    private static ChatActivity instance = null;

    /**
     * A null value means no message of this chat has been shown yet; showMessage reads this to
     * decide whether to create the adapter.
     */
    static ChatMessageAdapter chatAdapter;

    RefreshListView chatListView;
    /**
     * Stays null until the group is set up. Until then, pushed messages are dropped, and history
     * and send requests carry a null groupId.
     */
    Long groupId;
    /**
     * Replaced by a fresh list when showMessage creates the adapter, so the adapter holds the list
     * that is in this field at that moment.
     */
    List<DatingChatPrivate> messages;
    /** Creation time of the newest message of the first page. */
    String lastDate;
    /** Creation time of the oldest message loaded, where the next older page starts. */
    String lastChatTime;

    private String senderNo;
    private String senderName;
    private EditText inputEdit;

    public static ChatActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_dating_chat);
        senderNo = getIntent().getStringExtra("fjzj.senderno");
        senderName = getIntent().getStringExtra("fjzj.sendername");
        setTitle(senderName);
        // The adapter is static, so one left from an earlier chat is dropped.
        chatAdapter = null;
        messages = new ArrayList<>();

        chatListView = (RefreshListView) findViewById(R.id.chat_list_view);
        chatListView.setOnPullDownRefreshListener(new RefreshListView.OnPullDownRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                loadHistory();
            }
        });
        inputEdit = (EditText) findViewById(R.id.chat_input);
        TextView sendButton = (TextView) findViewById(R.id.chat_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        // The other member's number and name tell the server whom to open the private chat with.
        HashMap<String, Object> params = new HashMap<>();
        params.put("empNo", senderNo);
        params.put("empName", senderName);
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(true, "正在發起私聊", false, RequestType.POST,
                Urls.setUpTwoChat.getValue(), params, AppUtil2.getToken(this), new ChatPrivateRequestCallback(this)));
    }

    /**
     * Loads the messages older than the oldest one shown.
     */
    void loadHistory() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        // Before any older page has been loaded, the request starts from lastDate, the newest time
        // of the first page.
        params.put("lastDate", lastChatTime != null ? lastChatTime : lastDate);
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(false, null, false, RequestType.POST,
                Urls.queryPrivateMsgCurFiveRecordBefore.getValue(), params, AppUtil2.getToken(this),
                new ChatHistoryCallback(this)));
    }

    void sendMessage() {
        // The text is trimmed first, so input made only of spaces counts as empty and is not sent.
        final String content = inputEdit.getText().toString().trim();
        if ("".equals(content)) {
            Toast.makeText(this, "請輸入聊天內容", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("empNo", senderNo);
        params.put("msgContent", content);
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(false, null, true, RequestType.POST,
                Urls.sendPrivateChatMsg.getValue(), params, AppUtil2.getToken(this),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                        if (success) {
                            // The shown message is built from the sent text and the user's own
                            // data, not from the server reply, and its time is the phone's clock.
                            DatingChatPrivate message = new DatingChatPrivate();
                            message.setPriChatGroupId(groupId);
                            message.setSender(AppUtil2.getUserNo(ChatActivity.this));
                            message.setSenderSex(AppUtil2.getEmpSex(ChatActivity.this));
                            message.setReceiver(senderNo);
                            message.setReceiverName(senderName);
                            message.setMsgContent(content);
                            message.setCreateDate(new Date());
                            // The input is cleared only after a successful send, so a failed send
                            // keeps the text for another try.
                            inputEdit.setText("");
                            showMessage(message, true);
                        } else {
                            Toast.makeText(ChatActivity.this, "發送失敗", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * A chat message pushed over MQTT (extra "Chatbean"); only those of this chat group are shown.
     */
    public void receiveMessage(Intent intent) {
        String json = intent.getStringExtra("Chatbean");
        if (json == null)
            return;
        ChatNotificationModel model = JSON.parseObject(json, ChatNotificationModel.class);
        // Pushes for another group are ignored, as is any push that arrives before groupId is
        // known.
        if (groupId == null || !groupId.equals(model.getChatGroupId()))
            return;
        DatingChatPrivate message = new DatingChatPrivate();
        message.setPriChatGroupId(model.getChatGroupId());
        message.setSender(model.getSenderNo());
        message.setSenderName(model.getSenderName());
        message.setPortraitPath(model.getSenderPortraitPath());
        message.setReceiver(model.getReceiverNo());
        message.setReceiverName(model.getReceiverName());
        message.setMsgContent(model.getMsgBody());
        // A push without a creation time is stamped with the phone's current time.
        message.setCreateDate(model.getCreateDate() != null ? model.getCreateDate() : new Date());
        showMessage(message, false);
    }

    /**
     * Adds a message at the end; the first one of a new chat starts the adapter. A sent one also
     * marks the group updated (ChatMessageAdapter.sendMessage).
     */
    private void showMessage(DatingChatPrivate message, boolean sent) {
        // The first message builds the adapter over a new list that holds only that message; the
        // same list is passed as both list arguments.
        if (chatAdapter == null) {
            messages = new ArrayList<>();
            messages.add(message);
            chatAdapter = new ChatMessageAdapter(this, messages, messages);
            chatListView.setAdapter(chatAdapter);
        } else if (sent) {
            chatAdapter.sendMessage(message);
        } else {
            chatAdapter.appendMessage(message);
        }
        // Scrolls to the last row so the newest message is visible; the count is at least 1 here.
        chatListView.setSelection(chatAdapter.getCount() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer ChatActivity, created before this one is destroyed, from losing
        // its place in instance.
        if (instance == this)
            instance = null;
    }
}
