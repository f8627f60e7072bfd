package com.valnovo.macfamily.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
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

import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

/**
 * Paged list of the user's loan records, loaded on refresh or pull-up. It keeps page and pageSize
 * in step with what the adapter shows.
 */
public class LibraryBookRecordPreFragment extends BaseContextFragment implements BaseQuickAdapter
        .RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private List<BkLoanrecord> bookRecords;
    private BookRecordAdapter adapter;
    /**
     * Page numbers start at 1. Page 1 replaces the list and any higher page appends to it.
     */
    private int page = 1;
    private int pageSize = 10;
    private int totalCount;
    private int loadedCount;

    @Override
    protected void initData() {
        bookRecords = new ArrayList<>();
        getActivity().setTitle("图书借阅历史记录");
    }

    @Override
    protected void initViews() {

        requestRecords();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        throw null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_recyclerview, container, false);
    }

    public class BookRecordAdapter extends BaseQuickAdapter<BkLoanrecord> {

        protected BookRecordAdapter() {
            super(null);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final BkLoanrecord item) {

        }
    }

    /**
     * Posts page and limit with the user's token. A failed call leaves the list and page counter
     * unchanged.
     */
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
                if (!successful) {
                    return;
                }
                JSONObject object = JSON.parseObject(jstr);
                JSONArray accountArray = object.getJSONArray("loanrecordList");
                // An absent or empty array becomes an empty list, so the adapter never receives
                // null.
                List<BkLoanrecord> rcds = null;
                if (accountArray == null || accountArray.size() <= 0) {
                    rcds = new ArrayList<>();
                } else {
                    // Dates in the response use an ISO-like pattern without a zone, for example
                    // 2020-01-31T08:15:00.
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    rcds = gson.fromJson(accountArray.toJSONString(), new TypeToken<List<BkLoanrecord>>() {
                    }
                            .getType());
                    // The total is read from the first record, so it is only touched when at least
                    // one record came back. An empty page keeps the previous total.
                    totalCount = rcds.get(0).getTotalCount();
                }
                // For the first page, loadedCount is taken from the adapter after the replace.
                // Later pages do not update it here.
                if(page == 1) {
                    adapter.setNewData(rcds);
                    loadedCount = adapter.getData().size();
                }else {
                    adapter.notifyDataChangedAfterLoadMore(rcds, true);
                }
                adapter.removeAllFooterView();
                throw null;
            }
        });
        htBuilder.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Page is advanced before the request, so the callback sees the page it asked for.
        page++;
        requestRecords();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the callback replace the data instead of appending.
        page = 1;
        requestRecords();
    }
}
