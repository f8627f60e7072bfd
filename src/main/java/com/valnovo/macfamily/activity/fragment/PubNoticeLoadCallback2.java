/*
 * Handles one page of public-notice search results for SearchPubNoticeFragment. It first stops the
 * pull-to-refresh animation, then merges the page into the fragment's shared notices list: page 1
 * replaces the list and later pages append to it. After refreshing the wrapped list adapter, it
 * compares the number of loaded notices with the total the server reports. If more remain, it
 * writes a page label; otherwise it turns off pull-to-refresh and adds a "no more data" footer.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PubNotice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import text.JsonHelper;

class PubNoticeLoadCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final SearchPubNoticeFragment fragment;
    final SearchPubNoticeFragment.SearchCallback refreshCallback;
    /**
     * Page numbers start at 1; page 1 means a fresh load that replaces earlier results.
     */
    final int pageIndex;

    PubNoticeLoadCallback2(SearchPubNoticeFragment fragment, SearchPubNoticeFragment.SearchCallback refreshCallback, int pageIndex) {
        this.fragment = fragment;
        this.refreshCallback = refreshCallback;
        this.pageIndex = pageIndex;
    }

    @Override
    public void callback(boolean result, String message, HttpJsonAsyncOptions op2) {
        // The refresh animation is stopped even when the request failed.
        if(refreshCallback != null) {
            refreshCallback.onRefreshComplete();
        }
        if(result) {
            JSONObject json = JSON.parseObject(message);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            // The notices come from the "data" field, parsed with the same timestamp pattern the
            // other callbacks use.
            List<PubNotice> pageNotices = gson.fromJson(json.getString("data"), new TypeToken<List<PubNotice>>() {
            }.getType());
            if(pageNotices != null && pageNotices.size() > 0) {
                if(pageIndex == 1) {
                    fragment.notices.clear();
                    fragment.notices.addAll(pageNotices);
                }else {
                    for (PubNotice p : pageNotices) {
                        fragment.notices.add(p);
                    }
                }
                ((BaseAdapter)((HeaderViewListAdapter)fragment.noticeList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                if(pageIndex > 1) {
                    // After appending a later page, the list is scrolled slightly so the new items
                    // come into view.
                    fragment.noticeList.getRefreshableView().smoothScrollByOffset(10);
                }
            }else if(pageIndex == 1) {
                fragment.notices.clear();
                ((BaseAdapter)((HeaderViewListAdapter)fragment.noticeList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }

            int totalCount, pages ;
            int tempPageI = fragment.notices.size();
            if(tempPageI == 0)
                totalCount = 0;
            else
                totalCount = fragment.notices.get(0).getTotalCount();

            if(totalCount > tempPageI) {
                StringBuffer nextPage = new StringBuffer("第").append(pageIndex).append("页/共");
                // Ceiling division by a page size of 5. For example, totalCount 12 gives (5 + 12 -
                // 1) / 5 = 3 pages, and the label reads page pageIndex of 3.
                pages = ((5 + totalCount) -1)/5;
                nextPage.append(pages).append("页");

                fragment.noticeList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(nextPage.toString());
            }else {
                // Reached when every reported notice is loaded or the list is empty. A new tagged,
                // non-selectable footer is added each time this branch runs.
                fragment.noticeList.setMode(PullToRefreshBase.Mode.DISABLED);

                LinearLayout footerView = new LinearLayout(fragment.getActivity());
                footerView.setTag("footernomoremsg");
                footerView.setBackgroundColor(fragment.getResources().getColor(R.color.light_grey));
                footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerView.setGravity(Gravity.CENTER);
                footerView.setPadding(10, 10, 10, 10);

                TextView tv = new TextView(fragment.getActivity());
                JsonHelper.setupTextView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, tv, 16.0f, "无更多数据");
                footerView.addView(tv);
                fragment.noticeList.getRefreshableView().addFooterView(footerView, null, false);
            }
        }
    }
}
