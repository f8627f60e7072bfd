/*
 * Handles the reply for a page of papers not yet joined. It first ends the pull animation. On
 * success it parses the paperHeads array with fastjson and then Gson, and either replaces (page 1)
 * or extends the fragment's unjoinedPapers list. The result decides whether a translated "no more
 * data" footer is added and which pull directions stay enabled. It then notifies the wrapped
 * adapter so the rows redraw.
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
import com.valnovo.macfamily.util.LanguageTranslator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

class UnjoinedPaperResponseHandler implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final UnjoinedPaperLoader loader;

    UnjoinedPaperResponseHandler(UnjoinedPaperLoader loader) {
        this.loader = loader;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // The callback runs first, so a failed or unparseable reply still ends the pull gesture.
        TitleFragment.RefreshCompleteCallback callback = loader.callback;
        if(callback != null)
            callback.onComplete();
        if (success) {
            List<PaperHead> paperHeads = new ArrayList<>();
            JSONObject jsonResult = JSON.parseObject(result);
            // Date fields are expected in the form yyyy-MM-dd'T'HH:mm:ss.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();


            JSONArray jsonPapers = jsonResult.getJSONArray("paperHeads");
            // The list is cleared only for page 1, even if that page comes back empty. For
            // example, a reload that returns nothing leaves no items, and pulling is then turned
            // off.
            if(loader.page == 1){
                loader.owner.unjoinedPapers.clear();
            }
            // A missing or empty array keeps paperHeads as the empty list set above, which the
            // checks below treat as the end of the data.
            if(jsonPapers != null && !jsonPapers.isEmpty()) {
                String papersJson = jsonPapers.toJSONString();
                paperHeads = gson.fromJson(papersJson, (new UnjoinedPaperHeadListType(UnjoinedPaperResponseHandler.this)).getType());
                loader.owner.unjoinedPapers.addAll(paperHeads);
            }

            int footerNum = loader.owner.unjoinedList.getRefreshableView().getFooterViewsCount();

            // An empty page after loaded items, with exactly one footer, adds the "no more data"
            // footer and allows only pull-from-start.
            if((paperHeads == null || paperHeads.size() == 0) && loader.owner.unjoinedPapers.size() > 0 && footerNum == 1){
                loader.owner.unjoinedList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                LinearLayout layout = new LinearLayout(loader.owner.getActivity());
                // The loader looks for this tag to remove the footer before its next request.
                layout.setTag("footernomoremsg");
                layout.setBackgroundColor(loader.owner.getResources().getColor(R.color.light_grey));
                layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setGravity(Gravity.CENTER);
                layout.setPadding(10, 10, 10, 10);
                TextView textView = new TextView(loader.owner.getActivity());
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setTextSize(16);
                // The footer text goes through LanguageTranslator.translateView instead of being
                // set directly.
                new LanguageTranslator().translateView("无更多数据:", textView);
                layout.addView(textView);
                // Added with null data and not selectable, so the footer row ignores taps.
                loader.owner.unjoinedList.getRefreshableView().addFooterView(layout, null, false);
            }else if(loader.owner.unjoinedPapers != null && loader.owner.unjoinedPapers.size() > 0) {
                loader.owner.unjoinedList.setMode(paperHeads != null && paperHeads.size() > 0
                        ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            }else {
                // An empty list turns off both pull directions.
                loader.owner.unjoinedList.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            ((BaseAdapter)(((HeaderViewListAdapter)loader.owner.unjoinedList.getRefreshableView().getAdapter()).getWrappedAdapter())).notifyDataSetChanged();

        }

    }

}
