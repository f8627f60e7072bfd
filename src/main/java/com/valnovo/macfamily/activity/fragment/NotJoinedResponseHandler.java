/*
 * Handles the server reply for one page of not-joined papers asked for by a NotJoinedVotesLoader,
 * reading that loader's fragment, page and refresh callback. It ends the pull gesture, decodes the
 * paperHeads array with Gson into notJoinedPapers, and sets the list's pull mode from what
 * arrived. When results run out it adds a "no more data" footer, and then it tells the wrapped
 * adapter to redraw.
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

class NotJoinedResponseHandler implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    private final NotJoinedVotesLoader loader;

    NotJoinedResponseHandler(NotJoinedVotesLoader loader) {
        this.loader = loader;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions asyncOptions) {
        // This runs before the success check, so the pull gesture is ended even when the request
        // failed.
        if (loader.callback != null) {
            loader.callback.onComplete();
        }
        if (success) {
            // Starts empty, so a missing or empty paperHeads array is treated as a page with zero
            // items.
            List<PaperHead> sigs = new ArrayList<>();
            JSONObject jo = JSON.parseObject(result);
            Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray dataArray = jo.getJSONArray("paperHeads");
            // Page 1 replaces the rows already shown; any other page adds to them.
            if (loader.page == 1)
                loader.fragment.notJoinedPapers.clear();
            if (dataArray != null && !dataArray.isEmpty()) {
                sigs = gson.fromJson(dataArray.toJSONString(), new PaperHeadListToken().getType());
                loader.fragment.notJoinedPapers.addAll(sigs);
            }

            int mFooterCount = loader.fragment.notJoinedList.getRefreshableView().getFooterViewsCount();
            // This case holds when the page brought nothing, rows exist and exactly one footer is
            // present. Pull-up is disabled and a footer tagged "footernomoremsg" is added, which
            // NotJoinedVotesLoader removes by that tag before the next load.
            if ((sigs == null || sigs.size() == 0) && loader.fragment.notJoinedPapers.size() > 0 && mFooterCount == 1) {
                loader.fragment.notJoinedList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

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

                loader.fragment.notJoinedList.getRefreshableView().addFooterView(footerLayout, null, false);
            } else if (loader.fragment.notJoinedPapers != null && loader.fragment.notJoinedPapers.size() > 0) {
                // Both directions stay on when this page brought rows; if it brought none and the
                // footer case did not apply, only pull-down remains.
                loader.fragment.notJoinedList.setMode(sigs != null && sigs.size() > 0
                        ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                // With an empty list, both pull directions are turned off.
                loader.fragment.notJoinedList.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            ((BaseAdapter) ((HeaderViewListAdapter) loader.fragment.notJoinedList
                    .getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }
}
