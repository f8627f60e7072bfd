/*
 * Handles a tap on a message row. It maps the position to the UserMessage and Notice at the same
 * index, dispatches on the message's task type to open a screen, query a notice or launch a menu
 * entry, and then, for an unread message, posts a read-mark request whose ReadMarkCallback updates
 * the flags and hides the row's badge. The two steps are independent: the read-mark request goes
 * out even when the dispatch opens nothing.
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
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.MenuLauncher;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;

import java.util.HashMap;
import java.util.List;

class NoticeDetailItemClick implements AdapterView.OnItemClickListener {

        /**
         * The fragment whose listView, lists, activity and handler this class and ReadMarkCallback
         * use.
         */
        final NoticeDetailFragments outer;

        NoticeDetailItemClick(NoticeDetailFragments target) {
            this.outer = target;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // position counts header rows, so they are subtracted to index the data lists; with
            // one header, a tap at position 3 reads index 2 of both userMessageList and
            // noticeList.
            int headerViewsCount = outer.listView.getHeaderViewsCount();
            List<UserMessage> userMessages = outer.userMessageList;
            UserMessage userMessage = userMessages.get(position
                    - headerViewsCount);
            Notice notice = outer.noticeList.get(position - headerViewsCount);

            String taskType = userMessage.getTaskType();
            String isReaded = userMessage.getIsReaded();

            // A null task type skips the dispatch but still reaches the read-mark step.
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
                case "N":
                    // These types are opened by the fragment's openUserMessage.
                    outer.openUserMessage(userMessage);
                    break;
                case "E":
                case "K":
                    // Without a subTaskType the notice type sent is "0".
                    String noticeType = "0";
                    if (userMessage.getSubTaskType() != null)
                        noticeType = userMessage.getSubTaskType();
                    // break leaves only the switch, so an "E" message with subtype "008" opens
                    // nothing here but is still marked read below.
                    if ("E".equals(userMessage.getTaskType())
                            && "008".equals(userMessage.getSubTaskType())) {
                        break;
                    }
                    RequestType queryRequestType = RequestType.POST;
                    String queryCookie = SessionUtil.getCookie(outer.activity);
                    String queryUrl = Urls.queryNoticeByBId.getValue();
                    HashMap<String, Object> queryParams = new HashMap<String, Object>();
                    // The message's msgId is sent as bid; NoticeQueryCallback receives the
                    // fragment and the notice type.
                    queryParams.put("bid", userMessage.getMsgId());
                    queryParams.put("noticeType", noticeType);
                    HttpJsonAsyncOptions queryAsyncOptions = new HttpJsonAsyncOptions(
                            true, "正在更新", true, queryRequestType, queryUrl,
                            queryParams, queryCookie,
                            new NoticeQueryCallback(outer, noticeType));
                    HttpRequestUtil.request(outer.activity, queryAsyncOptions);
                    break;
                case "G":
                    // intent is declared in this case; the cases of a switch share one scope, so
                    // later cases assign it without declaring it again. The same holds for item
                    // and menuLauncher in "O" and "P".
                    Intent intent = new Intent(outer.activity,
                            RequestSongActivity.class);
                    outer.startActivity(intent);
                    break;
                case "H":
                    intent = new Intent(outer.activity,
                            DatingMsgActivity.class);
                    outer.startActivity(intent);
                    break;
                case "Bless":
                    intent = new Intent(outer.activity,
                            BlessActivity.class);
                    // The blessing text comes from the Notice and the image path from the
                    // UserMessage.
                    intent.putExtra("title", notice.getDetail());
                    intent.putExtra("imgUrl", userMessage.getImgPath());
                    outer.startActivity(intent);
                    break;
                case "O":
                    Menu item = new Menu();
                    item.setAppPathKey("M0066");
                    MenuLauncher menuLauncher = new MenuLauncher(outer.activity, 3);
                    menuLauncher.launch(item);
                    break;
                case "P":
                    item = new Menu();
                    item.setAppPathKey("M0038");
                    menuLauncher = new MenuLauncher(outer.activity, 3);
                    menuLauncher.launch(item);
                    break;

                default:
                    break;
                }
            }

            // 业务完成后将消息标记为已读
            if (!"Y".equals(isReaded)) {
                // Sent on every tap of a row whose isReaded is not "Y", whatever branch ran above;
                // null counts as unread, so such a row is sent again on each tap until
                // ReadMarkCallback sets the flag.
                RequestType readRequestType = RequestType.POST;
                String readUrl = Urls.updateUserMessage.getValue();
                HashMap<String, Object> readParams = new HashMap<String, Object>();
                 readParams.put("userMessageId",
                 			userMessage.getUserMessageId());
                String readCookie = SessionUtil
                        .getCookie(outer.activity);
                // The tapped row view is passed along so that row's badge can be found once the
                // server confirms.
                HttpJsonAsyncOptions readAsyncOptions = new HttpJsonAsyncOptions(
                        true, "信息正在加载中", true, readRequestType, readUrl,
                        readParams, null, readCookie, null,
                        new ReadMarkCallback(this, userMessage, notice, view));
                HttpRequestUtil
                        .request(outer.activity, readAsyncOptions);
            }

        }

}
