/*
 * Appends one page of public notices to a list after a load request. It signals completeListener
 * first, then on success maps the "data" array to PubNotice objects. It adds them to the cached
 * list for typeKey and to the adapter's list, then refreshes and scrolls the list. A page shorter
 * than ten items ends paging and adds a footer; a full page updates the label for loading more.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.adapter.PubNoticeAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PubNotice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

class NoticeListCallback2
  implements HttpJsonAsyncOptions.HttpJsonOptionsCallback
{
  final PubNoticeFragment fragment;
  final PubNoticeFragment.LoadCallback completeListener;
  final String typeKey;
  final PubNoticeAdapter adapter;
  final ListView listView;
  final PullToRefreshListView refreshView;

  NoticeListCallback2(PubNoticeFragment fragment, PubNoticeFragment.LoadCallback completeListener, String typeKey, PubNoticeAdapter adapter, ListView listView, PullToRefreshListView refreshView)
  {
    this.fragment = fragment;
    this.completeListener = completeListener;
    this.typeKey = typeKey;
    this.adapter = adapter;
    this.listView = listView;
    this.refreshView = refreshView;
  }

  @Override
  public void callback(boolean sucess, String responseText, HttpJsonAsyncOptions httpJsonOptions)
  {
    // Completion is signalled before the success check, so listeners hear of it even when the
    // request failed.
    if (this.completeListener != null) {
      this.completeListener.onComplete();
    }
    
    if (sucess) {
      JSONObject jsonObject = JSON.parseObject(responseText);
      Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
      // hasMore holds the JSON text of the "data" array, which is parsed just below.
      String hasMore = jsonObject.getString("data");
      
      List<PubNotice> notices = (List)gson.fromJson(hasMore, new TypeToken<List<PubNotice>>()
      {
        }.getType());
      
      List<PubNotice> cache = (List)this.fragment.noticeCache.get(this.typeKey);
      if (cache == null) {
        cache = new ArrayList();
      }
      // The notices go to the cache in one call and to the adapter's own list one by one, so the
      // two lists grow separately.
      cache.addAll(notices);
      for (final PubNotice n : notices) {
        this.adapter.getNotices().add(n);
      }
      this.adapter.notifyDataSetChanged();
      this.listView.smoothScrollBy(20, 1000);
      // Ten is read as a full page. A page of 7 ends paging, while a page of exactly 10 keeps it
      // on, and the next page, if empty, then adds the footer.
      if (notices.size() < 10) {
        // PULL_FROM_START leaves only pull-down enabled, which stops loading further pages from
        // the end.
        this.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        LinearLayout layout = new LinearLayout(this.fragment.getActivity());
        layout.setTag("footernomoremsg");
        layout.setBackgroundColor(this.fragment.getResources().getColor(R.color.light_grey));
        layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(10, 10, 10, 10);
        TextView textView = new TextView(this.fragment.getActivity());
        // The two -2 arguments equal ViewGroup.LayoutParams.WRAP_CONTENT.
        JsonHelper.configureTextView(-2, -2, textView, 16.0F, "无更多数据");
        layout.addView(textView);
        // Passing false for isSelectable keeps the footer from being selected like a notice row.
        this.listView.addFooterView(layout, null, false);
      } else {
        // The (false, true) arguments pick only the end loading layout, whose label is set for
        // fetching the next page.
        this.refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("下拉加载更多");
      }
    }
  }
}
