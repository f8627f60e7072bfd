/*
 * Selection callback of the "mine" page. Only index 1 starts a GET to queryTypeOrderCount carrying
 * the user's token. The reply's unreadedMsgNum updates the fragment's notice badge, and it is also
 * broadcast under the action "bcazjnoticecount" with the extra "totalCountNotice" for receivers
 * elsewhere in the app.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SelectionCallback;

/**
 * When logged in (1), loads the unread count for the message badge of the "mine" page and
 * broadcasts it to the other notice counters.
 */
class NoticeCountCheckImpl implements SelectionCallback {
    final PersonFragment fragment;

    NoticeCountCheckImpl(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int index) {
        // Any other index, such as 0, returns without making a request.
        if (index != 1) {
            return;
        }
        // The request runs asynchronously, and the inner callback runs once the reply arrives.
        HttpJsonTask.launch(fragment.context, new HttpJsonAsyncOptions(false, null, false, RequestType.GET,
                Urls.queryTypeOrderCount.getValue(), null, null, AppUtil2.getToken(fragment.context), null,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    int unreadedMsgNum = jsonObject.getInteger("unreadedMsgNum").intValue();
                    // A negative count skips the badge but is still broadcast, so receivers would
                    // get -1 while the badge keeps its old number.
                    if (unreadedMsgNum >= 0) {
                        PersonFragment.updateNoticeBadge(fragment, unreadedMsgNum, true);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("totalCountNotice", unreadedMsgNum);
                    intent.setAction("bcazjnoticecount");
                    // The broadcast goes out on every successful reply, even when the count has
                    // not changed.
                    fragment.context.sendBroadcast(intent);
                }
            }
        }));
    }
}
