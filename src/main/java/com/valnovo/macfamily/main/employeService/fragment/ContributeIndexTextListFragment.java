/*
 * Shows a paged, pull-to-refresh list of contribution records for one type number, fetched by POST
 * from the contribute-record endpoint. initView wires the adapter, the empty view and both
 * listeners, and loadData issues the first request. onRefresh resets the page to 1 and
 * onLoadMoreRequested advances it, and both then call requestList. Its callback either replaces
 * the list (page 1) or appends the parsed records, then compares the loaded count with the server
 * total to show a no-more footer or re-enable load-more. Results returned from another screen
 * patch a single row in place.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.contribute.ContributeRecordAdapter;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.SessionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the adapter's load-more listener and the swipe layout's refresh listener, so both
 * gestures reach requestList with page adjusted first.
 */
public class ContributeIndexTextListFragment extends BaseToolbarFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyText;

    ContributeRecordAdapter adapter;
    /**
     * 1-based page number sent to the server; the callback reads it to decide between replacing
     * and appending, so it must not change while a request is in flight.
     */
    private int page = 1;

    private int pageSize = 20;
    /**
     * Server-reported total record count from the latest successful response, compared against
     * loadedCount to stop paging.
     */
    private int totalCount;
    /**
     * Number of rows held by the adapter after the last successful response, earlier pages
     * included.
     */
    int loadedCount;
    /**
     * Footer shown once every record is loaded; inflated on first need and reused afterwards.
     */
    private View notLoadingView;
    private List<ContributeUserInfo> userInfos;
    /**
     * Type filter sent with each request; set only through newInstance and may be null, which also
     * decides how subjects are set in the callback.
     */
    private String typeNo;
    Context context;

    @Override
    protected void initData() {
        userInfos = new ArrayList<>();
    }

    @Override
    protected void loadData() {
        requestList();
    }

    @Override
    protected void initView() {
        context = getActivity();
        // The adapter is built over the list that initData creates, so initData has to run before
        // initView.
        adapter = new ContributeRecordAdapter(userInfos);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(true);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadMore(pageSize, true);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView emptyText = new TextView(context);
        emptyText.setLayoutParams(layoutParams);
        emptyText.setTextColor(getResources().getColor(R.color.normal_font));
        emptyText.setTextSize(16);
        emptyText.setText(getString(R.string.no_data));
        emptyText.setBackgroundColor(getResources().getColor(R.color.white));
        emptyText.setGravity(Gravity.CENTER);
        // The adapter shows this centred no-data text while its data list is empty, for example
        // after a page-1 response with no records.
        adapter.setEmptyView(emptyText);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public void requestList() {

        HttpRequestUtil.HttpRequestBuilder httpRequestBuilder = new HttpRequestUtil.HttpRequestBuilder((Activity) context);
        httpRequestBuilder.setUrl(Urls.queryContributeRecordByTypeNo.getValue());
        httpRequestBuilder.addParam("page", page);
        httpRequestBuilder.addParam("pageSize", pageSize);
        httpRequestBuilder.addParam("typeNo", (Object) typeNo);
        // Selects POST before the token and callback are attached; nothing is sent until execute
        // at the end.
        httpRequestBuilder.post();
        httpRequestBuilder.setToken(SessionUtil.getToken(context));
        httpRequestBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if (success) {
                    JSONObject result = JSON.parseObject(response);
                    JSONArray contributeRecordArr = result.getJSONArray("contributeUserInfoList");
                    List<ContributeUserInfo> contributeUserInfos;
                    // A missing or empty array yields an empty list rather than null, so page 1
                    // clears the list and a later page appends nothing.
                    if (contributeRecordArr != null && contributeRecordArr.size() > 0) {
                        contributeUserInfos = JSON.parseArray(JSON.toJSONString(contributeRecordArr), ContributeUserInfo.class);
                        // Without a type filter every subject becomes an empty string; with one,
                        // every subject is set to null.
                        if (typeNo == null){
                            for (ContributeUserInfo data : contributeUserInfos) {
                                data.setSubject("");
                            }
                        } else{
                            for (ContributeUserInfo data : contributeUserInfos) {
                                data.setSubject(null);
                            }
                        }

                    } else {
                        contributeUserInfos = new ArrayList<>();
                    }
                    // A successful response is expected to carry total, because the Integer is
                    // unboxed into an int here.
                    totalCount = result.getInteger("total");

                    // Page 1, from the first load or a refresh, replaces the list; any later page
                    // is appended with load-more kept on.
                    if (page == 1) {
                        adapter.setNewData(contributeUserInfos);
                        loadedCount = adapter.getData().size();
                    } else {
                        adapter.notifyDataChangedAfterLoadMore(contributeUserInfos, true);
                        loadedCount = adapter.getData().size();
                    }

                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Re-arms load-more and drops any old footer, so a refresh after reaching the
                    // end can page again.
                    adapter.openLoadMore(pageSize, true);
                    adapter.removeAllFooterView();
                    // With total 45 and pageSize 20: page 1 gives 20 < 45, page 2 gives 40 < 45,
                    // and page 3 gives 45 >= 45, so paging stops and the footer appears.
                    if (loadedCount >= totalCount) {
                        if (notLoadingView == null) {
                            if (context != null) {
                                notLoadingView = LayoutInflater.from(context).inflate(R.layout.not_loading, null);
                            }
                        }
                        adapter.notifyDataChangedAfterLoadMore(false);
                        adapter.addFooterView(notLoadingView);
                    } else {
                        // More records remain, so load-more is re-enabled after one second through
                        // a Handler on the calling thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataChangedAfterLoadMore(true);
                            }
                        }, 1000);

                    }
                } else if (refreshLayout != null) {
                    // On failure only the spinner is stopped; the list and counts are left as they
                    // were.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        httpRequestBuilder.execute();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.pub_fragment_list, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        return view;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 306 carries an updated record as JSON in the jsonStr extra.
        if (requestCode == 306) {
            if (data != null) {
                String jsonStr = data.getStringExtra("jsonStr");
                ContributeUserInfo userInfo = JSON.parseObject(jsonStr, ContributeUserInfo.class);
                // Without rowCount the row to update cannot be located, so the result is ignored.
                if(JSON.parseObject(jsonStr).get("rowCount") == null) {
                    return;
                }
                // rowCount is used as the adapter position: the existing item is updated in place
                // from the returned data, and then the whole list is redrawn.
                ContributeUserInfo items = adapter.getItem(userInfo.getRowCount());
                items.updateData(userInfo);
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advance first so requestList sends the next page number.
        page += 1;
        requestList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestList();
    }

    /**
     * The title argument becomes the typeNo filter for every request this fragment makes.
     */
    public static BaseToolbarFragment newInstance(String title){
        ContributeIndexTextListFragment contributeIndexTextListFragment = new ContributeIndexTextListFragment();
        contributeIndexTextListFragment.typeNo = title;
        return contributeIndexTextListFragment;
    }
}
