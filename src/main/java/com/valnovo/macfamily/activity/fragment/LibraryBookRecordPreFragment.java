/*
 * Shows the paper-book loan history as a paged list with pull-to-refresh and load-more.
 * requestRecords posts the current page and page size with the stored token. Its callback parses
 * the loan records, then replaces the rows for page 1 or appends them for later pages. It then
 * compares loadedCount with totalCount to either keep load-more open or show an end footer.
 * onRefresh and onLoadMoreRequested only move page and call requestRecords again, so page is the
 * shared state that ties each request to how its reply is applied.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.librarybean.BkLoanrecord;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import text.JsonHelper;

public class LibraryBookRecordPreFragment extends BaseContextFragment implements BaseQuickAdapter
        .RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private List<BkLoanrecord> bookRecords;
    private BookRecordAdapter adapter;
    /**
     * 1-based page number sent as "page". Load-more moves it up, refresh resets it to 1, and a
     * failed later page steps it back.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Total reported by the server, read from the first record of each non-empty reply; an empty
     * reply keeps the old value.
     */
    private int totalCount;
    /**
     * Row count last measured from the adapter; compared with totalCount to decide when paging
     * ends.
     */
    private int loadedCount;

    @Override
    protected void initData() {
        bookRecords = new ArrayList<>();
        getActivity().setTitle("图书借阅历史记录");
    }

    @Override
    protected void initViews() {

        // Starts the first page. The callback uses adapter, so initListeners must have created it
        // before the reply arrives.
        requestRecords();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BookRecordAdapter();
        adapter.setOnLoadMoreListener(this);
        ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_recyclerview, container, false);
    }

    public class BookRecordAdapter extends BaseQuickAdapter<BkLoanrecord> {

        protected BookRecordAdapter() {
            // Starts with no rows; rows arrive through setNewData or the load-more append in the
            // callback.
            super(R.layout.list_library_loanrecord, null);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final BkLoanrecord item) {
            // Built per row; each date shows as a four-digit year, month and day separated by
            // dots.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            // A record without a name gets an empty title; otherwise code and name are joined,
            // e.g. code A12 and name Java give "A12 - Java".
            helper.setText(R.id.booknamehis, item.getName() != null ? item.getCode() + " - " + item.getName() : "");
            // Each missing date shows a fixed placeholder after its label instead of a formatted
            // value.
            helper.setText(R.id.lookdatehis, "借阅日期: " + (item.getStartdate() != null ? sdf.format(item.getStartdate()) : "暂无"));
            helper.setText(R.id.yingdatehis, "应还日期: " + (item.getPlandate() != null ? sdf.format(item.getPlandate()) : "暂无"));
            helper.setText(R.id.shidatehis, "实还日期: " + (item.getFinishdate() != null ? sdf.format(item.getFinishdate()) : "暂无"));
            // Only islongloan equal to 1 picks the long-term label; 0 or any other value shows
            // short-term.
            helper.setText(R.id.jietypehis, item.getIslongloan() == 1 ? "长期借阅" : "短期借阅");
        }
    }

    public void requestRecords() {
        HttpJsonTask.HttpJsonAsyncTaskBuilder htBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(LibraryBookRecordPreFragment.this
                .getActivity());
        htBuilder.setUrl(Urls.queryLoanRecs.getValue());
        htBuilder.enableErrorAlert();
        htBuilder.usePost();
        htBuilder.addParam("page", page);
        htBuilder.addParam("limit", pageSize);
        htBuilder.setToken(AppUtil2.getToken(getContext()));
        htBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean successful, String jstr, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                // On failure the requested page is given back, e.g. a load-more that moved page
                // from 2 to 3 returns it to 2, so the next load-more asks for 3 again; page 1
                // stays 1. The spinner stops either way.
                if (!successful) {
                    if (page > 1) {
                        page--;
                    }
                    ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setRefreshing(false);
                    return;
                }
                JSONObject object = JSON.parseObject(jstr);
                JSONArray accountArray = object.getJSONArray("loanrecordList");
                List<BkLoanrecord> rcds = null;
                // A missing or empty array becomes an empty list, so the adapter calls below still
                // receive a list.
                if (accountArray == null || accountArray.size() <= 0) {
                    rcds = new ArrayList<>();
                } else {
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    rcds = gson.fromJson(accountArray.toJSONString(), new TypeToken<List<BkLoanrecord>>() {
                    }
                            .getType());
                    // The total is read from the first record; this branch runs only when at least
                    // one record was parsed.
                    totalCount = rcds.get(0).getTotalCount();
                }
                // Page 1 (first load or refresh) replaces all rows and measures loadedCount at
                // once. Later pages are appended, and loadedCount for them is updated only by the
                // delayed post below.
                if(page == 1) {
                    adapter.setNewData(rcds);
                    loadedCount = adapter.getData().size();
                }else {
                    adapter.notifyDataChangedAfterLoadMore(rcds, true);
                }
                // The earlier end footer is removed first, so the check below adds at most one.
                adapter.removeAllFooterView();
                ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setRefreshing(false);
                // Load-more is reopened after every successful reply, which undoes an earlier
                // close before the check decides again.
                adapter.openLoadMore(pageSize, true);
                // All loaded: load more stops and a "no more data" footer shows.
                if (loadedCount >= totalCount) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                    adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.not_loading, null));
                } else {
                    // Posted one second later on a Handler of the thread running this callback, so
                    // loadedCount catches up with the appended rows; until then the comparison
                    // above uses the earlier count.
                    new Handler().postDelayed(() -> loadedCount = adapter.getData().size(), 1000L);
                }
            }
        });
        htBuilder.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding made in initListeners.
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        requestRecords();
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1, whose callback branch replaces every row.
        page = 1;
        requestRecords();
    }
}
