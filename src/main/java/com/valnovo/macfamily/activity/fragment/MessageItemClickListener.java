/*
 * Handles a tap on a message row. It finds the matching message and notice, opens the screen for
 * the message's task type, and then marks the message read on the server if it is not read yet.
 * Most task types go through CertificateApplyFragment.handleTaskMessage. E and K load the notice
 * by its bid through loadByBid, and HttpResultForwarder handles that reply. A few types open pages
 * directly. ReadMessageCallback handles the read update's reply and keeps this listener, the
 * message, the notice and the row view.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valnovo.macfamily.activity.BlessActivity;
import com.valnovo.macfamily.activity.DatingMsgActivity;
import com.valnovo.macfamily.activity.RequestSongActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Menu;
import com.valnovo.macfamily.bean.Notice;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.UserMessage;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.MenuNavigator;
import com.valnovo.macfamily.util.RequestType;
import text.JsonHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final CertificateApplyFragment owner;

    MessageItemClickListener(CertificateApplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracting the header rows turns the list position into an index that is used for both
        // userMessages and notices.
        position = position - owner.listView.getHeaderViewsCount();
        UserMessage message = owner.userMessages.get(position);
        Notice notice = owner.notices.get(position);
        String taskType = message.getTaskType();
        String isReaded = message.getIsReaded();
        // A null task type opens nothing, but the message is still marked read below.
        if (taskType != null) {
            switch (taskType) {
                case "A":
                case "B":
                case "C":
                case "D":
                case "I":
                case "J":
                case "Y":
                case "M":
                case "N": {
                    CertificateApplyFragment.handleTaskMessage(owner, message);
                    break;
                }
                case "G": {
                    Intent songIntent = new Intent(owner.activity, RequestSongActivity.class);
                    owner.startActivity(songIntent);
                    break;
                }
                case "H": {
                    Intent datingMsgIntent = new Intent(owner.activity, DatingMsgActivity.class);
                    owner.startActivity(datingMsgIntent);
                    break;
                }
                case "E":
                case "K": {
                    // A missing subtask type is sent as "0". Task type E with subtask "008" opens
                    // nothing, although the read update still runs.
                    String subTaskType;
                    if (message.getSubTaskType() != null) {
                        subTaskType = message.getSubTaskType();
                    } else {
                        subTaskType = "0";
                    }
                    if ("E".equals(message.getTaskType()) && "008".equals(message.getSubTaskType()))
                        break;

                    // The msgId is sent as the bid and the subtask type as the notice type;
                    // HttpResultForwarder also receives the notice type.
                    loadByBid(message.getMsgId(), subTaskType);
                    break;
                }
                case "O": {
                    // O and P open app menus by path key through MenuNavigator instead of a fixed
                    // activity.
                    Menu menu = new Menu();
                    menu.setAppPathKey("M0066");
                    new MenuNavigator(owner.activity, 3).openMenu(menu);
                    break;
                }
                case "P": {
                    Menu menu = new Menu();
                    menu.setAppPathKey("M0038");
                    new MenuNavigator(owner.activity, 3).openMenu(menu);
                    break;
                }
                case "Bless": {
                    Intent intent = new Intent(owner.activity, BlessActivity.class);
                    intent.putExtra("title", notice.getDetail());
                    intent.putExtra("imgUrl", message.getImgPath());
                    owner.startActivity(intent);
                    break;
                }
            }
        }

        // Any read flag other than "Y", null included, sends the read update after the page has
        // started. On success, ReadMessageCallback flags both records and hides the badge.
        if (!"Y".equals(isReaded)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userMessageId", message.getUserMessageId());
            HttpJsonTask.launch(owner.activity, new HttpJsonAsyncOptions(true,"信息正在加载中", true, RequestType.POST,
                    Urls.updateUserMessage.getValue(), params, null, AppUtil2.getToken(owner.activity),
                    null, new ReadMessageCallback(this, message, notice, view)));
        }
    }

    /**
     * POSTs the bid and notice type with a progress message and the user's token.
     * HttpResultForwarder receives the fragment and the notice type to act on the reply.
     */
    private void loadByBid(String bid, String noticeType) {
        RequestType requestType = RequestType.POST;
        String token = AppUtil2.getToken(owner.activity);
        String path = Urls.queryNoticeByBId.getValue();
        Map reqBody = JsonHelper.mapOf("bid", bid, "noticeType", noticeType);
        HttpJsonAsyncOptions.HttpJsonOptionsCallback callback = new HttpResultForwarder(owner, noticeType);

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在更新", true, requestType, path, reqBody,
                token, callback);
        HttpJsonTask.launch(owner.activity, options);
    }
}
