/*
 * Builds the library home screen: a tap-only search bar that opens the search activity, and a
 * panel showing the name and click count of the first e-book from the hot e-book query.
 * requestHotEbooks runs from initViews, again on each broadcast with the action registered in
 * initData, and when onActivityResult sees RESULT_OK with request code 554. The receiver is
 * registered in initData and unregistered in onDestroy. The FileDownloader started in initViews is
 * cancelled in onDestroyView and quit in onDestroy.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.librarybean.BkEbook;
import com.valnovo.macfamily.bean.librarybean.BkLiber;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

public class LibraryFirstFragment extends BaseContextFragment{

    /**
     * Filled by ButterKnife.bind in initListeners. The hot e-book callback writes to these views,
     * so the binding must exist by the time the reply arrives.
     */
    @Bind(R.id.ebookcount)
    TextView mEbookCount;
    @Bind(R.id.ebookname)
    TextView mEbookName;
    private FileDownloader workerThread;
    private ArrayList<BkLiber> libraries;
    /**
     * Registered in initData and unregistered in onDestroy; both calls use this same instance.
     */
    private RefreshReceiver refreshReceiver;
    /**
     * Replaced by each successful hot e-book reply; only its first element is shown.
     */
    private List<BkEbook> ebooks;

    @Override
    protected void initData() {
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action triggers a reload through RefreshReceiver.
        filter.addAction("activity.LibPDFViewActivity");
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void initViews() {
        // Started here. cancelAll in onDestroyView and quit in onDestroy rely on this having run.
        workerThread = new FileDownloader(new Handler());
        workerThread.start();
        workerThread.getLooper();
        libraries = new ArrayList<>();
        ebooks = new ArrayList<>();
        requestHotEbooks();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        //顶部搜索框文本
        TextView tv =new TextView(getActivity());
        tv.setHint("请输入书名");
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.TRANSPARENT);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size first; with empty bounds the icon would not show.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.searchs);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setCompoundDrawablePadding(3);
        // Disabled so the label only displays the hint; taps land on searchBar and its listener.
        tv.setEnabled(false);
        RelativeLayout.LayoutParams textviewparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textviewparam.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout searchBar = (RelativeLayout) getRootView().findViewById(R.id.library_search_bar);
        searchBar.addView(tv, textviewparam);
        SearchClickListener searchClickListener = new SearchClickListener();
        // onClick reads this field, so it must be set before the bar can be tapped.
        searchClickListener.fragment = this;
        searchBar.setOnClickListener(searchClickListener);
    }

    public void requestHotEbooks(){
        RequestType requestType = RequestType.POST;
        String url = Urls.queryHot3Ebooks.getValue();
        String token = AppUtil2.getToken(getActivity());
        // POST to the hot e-book URL with no params (null) and the stored token; the remaining
        // arguments are passed through as given.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "加载中", true, requestType, url, null, token,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean successful, String jstr, HttpJsonAsyncOptions options) {
                        // A failed request leaves the panel unchanged.
                        if(!successful){
                            return;
                        }
                        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        JSONObject jsonObject = JSONObject.parseObject(jstr);
                        JSONArray array = jsonObject.getJSONArray("bkEbookList");
                        // The fastjson array is turned back into text and parsed by a Gson from
                        // JsonHelper with the given date pattern.
                        ebooks = gson.fromJson(array.toJSONString(), new TypeToken<List<BkEbook>>() {}.getType());
                        // Only the first e-book is displayed; an empty or null list changes
                        // nothing on screen.
                        if(ebooks != null && ebooks.size() > 0){
                            mEbookName.setText(ebooks.get(0).getBookname());
                            mEbookCount.setText(String.valueOf(ebooks.get(0).getClicknumber()));
                        }
                    }
                });
        HttpJsonTask.launch(getActivity(), options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // RESULT_OK with request code 554 reloads the panel; other codes go straight to super,
            // while non-OK results already returned above.
            case 554:
                requestHotEbooks();
                break;
            default:
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        workerThread.quit();
        ButterKnife.unbind(this);
        // Pairs with registerReceiver in initData.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        workerThread.cancelAll();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_recycleview_library, container, false);
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are not read; any non-null delivery reloads the panel.
            if(intent != null){
                requestHotEbooks();
            }
        }
    }
}
