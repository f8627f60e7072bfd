/*
 * Refreshes the unread notice count when the event value is 1; any other value does nothing. It
 * sends a GET to the queryTypeOrderCount URL with the login token. On success it reads
 * unreadedMsgNum and updates the home badge when the count is not negative. It then broadcasts the
 * count under action "bcazjnoticecount" with the extra "totalCountNotice".
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.RequestType;

class UnreadCountRefreshListener
  implements IntCallback
{
  final HomeFragment fragment;

  UnreadCountRefreshListener(HomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onValue(int event)
  {
    if (event == 1) {
      HttpJsonTask.launch(this.fragment.context, new HttpJsonAsyncOptions(false, null, false, RequestType.GET, Urls.queryTypeOrderCount.getValue(), null, null, AppUtil2.getToken(this.fragment.context), null, new HttpJsonAsyncOptions.HttpJsonOptionsCallback()
      {
        @Override
        public void callback(boolean sucess, String responseText, HttpJsonAsyncOptions httpJsonOptions)
        {
          if (sucess) {
            JSONObject jsonObject = JSON.parseObject(responseText);
            // The reply must carry unreadedMsgNum: getInteger returns null when the key is
            // missing, and intValue then throws NullPointerException.
            int unreadedMsgNum = jsonObject.getInteger("unreadedMsgNum").intValue();
            if (unreadedMsgNum >= 0) {
              HomeFragment.updateNoticeBadge(UnreadCountRefreshListener.this.fragment, unreadedMsgNum, true);
            }
            // The broadcast goes out even for a negative count, unlike the badge update, so
            // receivers get the raw number.
            Intent refreshUrgeIntent = new Intent();
            refreshUrgeIntent.putExtra("totalCountNotice", unreadedMsgNum);
            refreshUrgeIntent.setAction("bcazjnoticecount");
            UnreadCountRefreshListener.this.fragment.context.sendBroadcast(refreshUrgeIntent);
          }
        }
      }));
    }
  }
}
