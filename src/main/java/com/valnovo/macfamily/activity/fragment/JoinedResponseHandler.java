/*
 * Handles the server reply for one page of joined papers asked for by a JoinedVotesLoader, reading
 * that loader's fragment, page and refresh callback. It ends the pull gesture, decodes the
 * paperHeads array with Gson into the fragment's joinedPapers list, and then sets the list's pull
 * mode from what arrived. When results run out it adds a "no more data" footer, and last it tells
 * the wrapped adapter to redraw.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperHead;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import text.JsonHelper;

import java.util.ArrayList;
import java.util.List;

class JoinedResponseHandler implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    private final JoinedVotesLoader loader;

    JoinedResponseHandler(JoinedVotesLoader loader) {
        this.loader = loader;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions asyncOptions) {
        // The completion callback runs before the success check, so the refresh indicator stops
        // even when the request failed.
        if (loader.callback != null) {
            loader.callback.onComplete();
        }
        if (success) {
            // Starts as an empty list rather than null, so a missing or empty paperHeads array
            // counts as a page with zero items in the checks below.
            List<PaperHead> sigs = new ArrayList<>();
            JSONObject jo = JSON.parseObject(result);
            Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray dataArray = jo.getJSONArray("paperHeads");
            // Page 1 is a fresh load, so earlier rows are dropped; later pages are added after the
            // rows already shown.
            if (loader.page == 1)
                loader.fragment.joinedPapers.clear();
            if (dataArray != null && !dataArray.isEmpty()) {
                sigs = gson.fromJson(dataArray.toJSONString(), new JoinedPaperHeadListToken().getType());
                loader.fragment.joinedPapers.addAll(sigs);
            }

            int mFooterCount = loader.fragment.joinedList.getRefreshableView().getFooterViewsCount();
            // This case holds when the page brought nothing, rows already exist and the list
            // reports exactly one footer. Pull-up is turned off and a footer tagged
            // "footernomoremsg" is added; JoinedVotesLoader looks for that tag and removes the
            // footer before the next load.
            if ((sigs == null || sigs.size() == 0) && loader.fragment.joinedPapers != null
                    && loader.fragment.joinedPapers.size() > 0 && mFooterCount == 1) {
                loader.fragment.joinedList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                LinearLayout footerLayout = new LinearLayout(loader.fragment.getActivity());
                footerLayout.setTag("footernomoremsg");
                footerLayout.setBackgroundColor(loader.fragment.getResources().getColor(R.color.light_grey));
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                footerLayout.setLayoutParams(layoutParams);
                footerLayout.setGravity(Gravity.CENTER);
                footerLayout.setPadding(10, 10, 10, 10);

                TextView textView = new TextView(loader.fragment.getActivity());
                JsonHelper.setupTextView(-2, -2, textView, 16.0F, "无更多数据");
                footerLayout.addView(textView);

                loader.fragment.joinedList.getRefreshableView().addFooterView(footerLayout, null, false);
            } else if (sigs != null && sigs.size() > 0) {
                loader.fragment.joinedList.setMode(PullToRefreshBase.Mode.BOTH);
            } else if (loader.fragment.joinedPapers != null && loader.fragment.joinedPapers.size() > 0) {
                loader.fragment.joinedList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                loader.fragment.joinedList.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            ((BaseAdapter) ((HeaderViewListAdapter) loader.fragment.joinedList
                    .getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }
}
