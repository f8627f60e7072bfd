package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.librarybean.BkEbook;
import com.valnovo.macfamily.bean.librarybean.BkLiber;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpRequestManager.HttpJsonAsyncTaskBuilder;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class LibrarySearchInfoFragment extends BaseContextFragment {

    private SwipeRefreshLayout refreshLayout;

    private FileDownloader workThread;
    private List<BkEbook> ebooks;
    private List<BkLiber> results;
    SearchResultAdapter adapter;
    private Drawable closeIcon;
    private String searchText;
    int loadedCount;
    private int pageNo = 1;
    private int pageSize = 10;
    private int totalCount;
    private View notLoadingView;

    @Override
    protected void initData() {
        // Starts the download thread; onDestroyView cancels its pending jobs and onDestroy quits
        // it.
        workThread = new FileDownloader(new Handler());
        workThread.start();
        workThread.getLooper();
        results = new ArrayList<>();
        ebooks = new ArrayList<>();
        Bundle args = getArguments();
        // Arguments must be set before this fragment is created; if they are missing,
        // getArguments() returns null and this line throws.
        searchText = args.getString("com.valnovo.macfamily.activity.fragment.LibrarySearchInfoFragment.editstr");
    }

    @Override
    protected void initViews() {
        throw null;
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, this.getRootView());
        // 设置关闭与搜索图标的边界
        this.closeIcon = this.getResources().getDrawable(R.drawable.common_icon_close);
        // The icon needs bounds before it can be used as a compound drawable; the full intrinsic
        // size is used.
        closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(), closeIcon.getIntrinsicHeight());

        Drawable getDrawable = this.getContext().getResources().getDrawable(R.drawable.searchs);
        getDrawable.setBounds(0, 0, getDrawable.getIntrinsicWidth(), getDrawable.getIntrinsicHeight());
        throw null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // Request code 552 restarts the search from page 1 with the same search text, so the
            // list is replaced instead of appended to.
            case 552:
                pageNo = 1;
                loadSearchResults(searchText);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        workThread.quit();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        workThread.cancelAll();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_libserchinfo, container, false);
    }

    /**
     * Fetches one page of e-books that match con. The page number comes from pageNo, so callers
     * set it first: 1 replaces the list and any higher value appends to it.
     */
    public void loadSearchResults(String con) {
        HttpJsonAsyncTaskBuilder builder = new HttpJsonAsyncTaskBuilder(this.getActivity());
        builder.setUrl(Urls.queryEbookByCon.getValue());
        builder.enableErrorAlert();
        builder.usePost();
        builder.addParam("con", (Object) con);
        builder.addParam("page", Integer.valueOf(pageNo));
        builder.addParam("limit", Integer.valueOf(pageSize));
        builder.setToken(AppUtil2.getToken(this.getContext()));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(result);
                    JSONArray jobjBkEbookList = jobj.getJSONArray("bkEbookList");
                    List<BkEbook> list;
                    if (jobjBkEbookList != null && jobjBkEbookList.size() > 0) {
                        list = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss").fromJson(jobjBkEbookList.toJSONString(), new TypeToken<List<BkEbook>>() {
                        }.getType());
                        // The total count is taken from the first item of the page. An empty page
                        // leaves totalCount at its last value.
                        totalCount = list.get(0).getTotalCount();
                    } else {
                        list = new ArrayList<>();
                    }
                    if (pageNo == 1) {
                        adapter.setNewData(list);
                    } else {
                        adapter.notifyDataChangedAfterLoadMore(list, true);
                    }
                    adapter.removeAllFooterView();
                    refreshLayout.setRefreshing(false);
                    // The page size is passed so the adapter can work out whether a page came back
                    // short.
                    adapter.openLoadMore(pageSize, true);

                    // loadedCount is never set here, so this end-of-list check only holds if
                    // something else keeps it up to date.
                    if (loadedCount >= totalCount) {
                        if (notLoadingView == null) {
                            // The footer view is inflated once and reused on later pages.
                            notLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, null);
                        }
                        adapter.notifyDataChangedAfterLoadMore(false);
                        adapter.addFooterView(notLoadingView);
                    } else {
                        Handler handler = new Handler();
                        ResultCountUpdater runnable = new ResultCountUpdater(LibrarySearchInfoFragment.this);
                        // When more results may exist, a ResultCountUpdater runs after one second.
                        handler.postDelayed(runnable, 1000L);
                    }
                }
            }
        });
        builder.execute();
    }

    public class SearchResultAdapter extends BaseQuickAdapter<BkEbook> {

        protected SearchResultAdapter() {
            super(null);
        }

        @Override
        protected void convert(BaseViewHolder helper, BkEbook item) {
            throw new AbstractMethodError();
        }
    }
}
