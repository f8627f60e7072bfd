/*
 * Shows a paged ranking of contributors with pull-to-refresh and load-more, above a header with
 * the current user's own rank, contribution count and portrait. onActivityCreated starts two
 * independent requests: loadRankList for the current page of the list, and a rank request whose
 * response RankInfoCallback writes into this fragment's header views. onRefresh resets pageNo to 1
 * and onLoadMoreRequested increments it, each then calling loadRankList again. The callback
 * replaces the adapter data for page 1, appends for later pages, and turns load-more off once the
 * loaded row count reaches the server's total. initListeners dereferences views that only
 * createView assigns.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.contribute.ContributeRankAdapter;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;

import java.util.ArrayList;
import java.util.List;

public class ContributeHigherUpsFragment extends BaseContextFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    /**
     * Package-private, like the other header views, so RankInfoCallback in the same package can
     * write the user's rank, count and portrait into them.
     */
    TextView rankText;
    TextView contributeCountText;
    ImageView portraitImage;
    SwipeRefreshLayout refreshLayout;

    /**
     * 1-based page index sent as "page"; reset to 1 on refresh and incremented on each load-more
     * request.
     */
    private int pageNo = 1;
    /**
     * Rows per request, also passed to openLoadMore as the page size the adapter pages by.
     */
    private int pageSize = 20;
    private ContributeRankAdapter adapter;
    /**
     * End-of-list footer, inflated on first need and reused on later loads.
     */
    private View footerView;
    private List<ContributeUserInfo> contributors;
    /**
     * Number of rows the adapter holds after the latest successful response, compared against
     * totalCount.
     */
    private int loadedCount;
    /**
     * Total row count reported by the server in the "total" field.
     */
    private int totalCount;

    @Override
    protected void initData() {
        // The list must exist before initListeners builds the adapter on it.
        contributors = new ArrayList<>();
    }

    @Override
    protected void initListeners() {
        adapter = new ContributeRankAdapter(contributors);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(true);

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this);
        // Enables load-more with the page size so onLoadMoreRequested is called when the user
        // scrolls to the end.
        adapter.openLoadMore(pageSize, true);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(lp);
        emptyView.setTextColor(getResources().getColor(R.color.normal_font));
        emptyView.setTextSize(16f);
        emptyView.setText(getString(R.string.no_data));
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        // Shown by the adapter while it holds no rows, for example when page 1 comes back without
        // entries.
        adapter.setEmptyView(emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The callback reads pageNo when the response arrives, not when the request is sent, to choose
     * between replacing and appending.
     */
    public void loadRankList() {
        HttpJsonTask.HttpJsonAsyncTaskBuilder taskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        taskBuilder.setUrl(Urls.queryEmpContributeNum.getValue());
        taskBuilder.addParam("page", pageNo);
        taskBuilder.addParam("pageSize", pageSize);
        taskBuilder.enableErrorAlert();
        taskBuilder.setToken(AppUtil2.getToken(getContext()));
        taskBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean ok, String responseJson, HttpJsonAsyncOptions options) {
                // Stops the refresh spinner for both successful and failed responses.
                refreshLayout.setRefreshing(false);
                if (ok) {
                    JSONObject jsonObject = JSON.parseObject(responseJson);
                    JSONArray dataList = jsonObject.getJSONArray("contributeUserInfoList");
                    List<ContributeUserInfo> tmpList;
                    // A missing contributeUserInfoList is treated as an empty page.
                    if (dataList != null) {
                        // Serialises the untyped array back to a string so fastjson can rebuild it
                        // as ContributeUserInfo objects.
                        tmpList = JSON.parseArray(JSON.toJSONString(dataList), ContributeUserInfo.class);
                    } else {
                        tmpList = new ArrayList<>();
                    }
                    // getInteger returns an Integer, so a response without "total" fails on
                    // unboxing here.
                    totalCount = jsonObject.getInteger("total");
                    // Page 1 replaces all rows (initial load or refresh); later pages are appended
                    // with load-more kept on.
                    if (pageNo == 1) {
                        adapter.setNewData(tmpList);
                    } else {
                        adapter.notifyDataChangedAfterLoadMore(tmpList, true);
                    }
                    // Paging is reopened and any end footer removed on every response, so a
                    // refresh after reaching the end restores load-more.
                    adapter.openLoadMore(pageSize, true);
                    adapter.removeAllFooterView();
                    refreshLayout.setRefreshing(false);
                    loadedCount = adapter.getData().size();
                    // With total 45 and pageSize 20, the third page brings the count to 45, so
                    // load-more is closed and the footer added; at 40 of 45 paging stays open.
                    if (loadedCount >= totalCount) {
                        if (footerView == null) {
                            // Inflated against the RecyclerView's parent only for layout params,
                            // without attaching it there.
                            footerView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, (ViewGroup) recyclerView.getParent(), false);
                        }
                        adapter.openLoadMore(pageSize, false);
                        adapter.addFooterView(footerView);
                    }
                }
            }
        });

        taskBuilder.execute();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and the user's own rank are fetched separately, so either response may arrive
        // first.
        loadRankList();
        HttpJsonTask.HttpJsonAsyncTaskBuilder taskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        taskBuilder.setUrl(Urls.queryUserContributeRank.getValue());
        taskBuilder.setToken(AppUtil2.getToken(getActivity()));
        taskBuilder.enableErrorAlert();
        taskBuilder.setCallback(new RankInfoCallback(this));

        taskBuilder.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advance before requesting, since loadRankList reads pageNo.
        pageNo++;
        loadRankList();
    }

    @Override
    public void onRefresh() {
        // Back to page 1 so the callback replaces the rows instead of appending.
        pageNo = 1;
        loadRankList();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.es_contribute_higher_ups_activity, container, false);
        recyclerView = view.findViewById(R.id.contribute_list);
        refreshLayout = view.findViewById(R.id.contribute_swipe);

        // These header views are read by RankInfoCallback, so they must be assigned before its
        // response is handled.
        contributeCountText = view.findViewById(R.id.my_sort_contri_count);
        rankText = view.findViewById(R.id.my_sort_rank);
        portraitImage = view.findViewById(R.id.my_portraitpath);

        return view;
    }

}
