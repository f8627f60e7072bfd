/*
 * Shows a paged ranking of contributors, plus the signed-in user's own rank, contribution count
 * and portrait. createContentView binds the views, initData creates the backing list, and initView
 * builds the adapter on that list and wires pull-to-refresh and load-more to this fragment. The
 * shared page counter drives the list request: onRefresh resets it to 1 so the response replaces
 * the rows, and onLoadMoreRequested increments it so the response is appended. onActivityCreated
 * fires the first list request and a separate request for the user's own rank summary.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.snackbar.Snackbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.contribute.ContributeRankAdapter;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.HttpRequestUtil.HttpRequestBuilder;
import com.valnovo.macfamily.util.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class ContributeBigShotRankFragment extends BaseToolbarFragment
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 1-based page sent to the server. Page 1 decides whether a response replaces the rows or is
     * appended to them.
     */
    private int page = 1;
    /**
     * Rows requested per page, also passed to the adapter each time load-more is opened or closed.
     */
    private int pageSize = 20;
    private List<ContributeUserInfo> contributeUsers;
    private ContributeRankAdapter adapter;
    /**
     * End-of-list footer, inflated on first need and reused by later responses.
     */
    private View notLoadingView;
    /**
     * Row count reported by the server in the last successful list response.
     */
    private int total;
    /**
     * Rows the adapter holds after the last response, compared with total to decide when paging
     * ends.
     */
    private int loadedCount;

    @Override
    protected void initData() {
        contributeUsers = new ArrayList<>();
    }

    @Override
    protected void initView() {
        // The adapter is built on the same list instance that initData created, so initData must
        // run first.
        adapter = new ContributeRankAdapter(contributeUsers);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(true);

        swipeRefresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadMore(pageSize, true);

        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(vlp);
        emptyView.setTextColor(getResources().getColor(R.color.normal_font));
        emptyView.setTextSize(16);
        emptyView.setText(getString(R.string.no_data));
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);

        adapter.setEmptyView(emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Posts one page request for the current page value with the session token. The callback stops
     * the refresh spinner before checking the result, so a failed request also ends the refresh.
     * On success it parses contributeUserInfoList, treating a missing array as an empty page.
     */
    public void loadContributeList() {
        HttpRequestBuilder builder = new HttpRequestBuilder(getActivity());
        builder.url(Urls.queryEmpContributeNum.getValue());
        builder.addParam("page", page);
        builder.addParam("pageSize", pageSize);
        builder.post();
        builder.token(SessionUtil.getToken(getContext()));
        builder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean result, String resp, HttpJsonAsyncOptions options) {
                swipeRefresh.setRefreshing(false);
                if (result) {
                    JSONObject jsonObject = JSON.parseObject(resp);
                    JSONArray jsonArray = jsonObject.getJSONArray("contributeUserInfoList");
                    List<ContributeUserInfo> contributeUserInfoList;
                    if (jsonArray != null) {
                        contributeUserInfoList = JSON.parseArray(JSON.toJSONString(jsonArray), ContributeUserInfo.class);
                    } else {
                        contributeUserInfoList = new ArrayList<>();
                    }

                    // Example: total 45 with pageSize 20 leaves 40 rows after page 2, so paging
                    // stays open; page 3 brings loadedCount to 45 and closes it.
                    total = jsonObject.getInteger("total");
                    if (page == 1) {
                        adapter.setNewData(contributeUserInfoList);
                    } else {
                        adapter.notifyDataChangedAfterLoadMore(contributeUserInfoList, true);
                    }
                    // Load-more is reopened and any end footer removed on each success, so a
                    // refresh after reaching the end starts paging again.
                    adapter.openLoadMore(pageSize, true);
                    adapter.removeAllFooterView();
                    swipeRefresh.setRefreshing(false);
                    loadedCount = adapter.getData().size();
                    // At or past the total, load-more is switched off and the end footer shown
                    // instead. An empty result with total 0 also lands here.
                    if (loadedCount >= total) {
                        if (notLoadingView == null)
                            notLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading,
                                    (ViewGroup) recyclerView.getParent(), false);
                        adapter.openLoadMore(pageSize, false);
                        adapter.addFooterView(notLoadingView);
                    }
                }
            }
        });
        builder.execute();
    }

    /**
     * Starts the first page load and, separately, the request for the user's own rank. The two
     * responses can arrive in either order.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadContributeList();

        //贡献个数
        HttpRequestBuilder contribute = new HttpRequestBuilder(getActivity());
        contribute.url(Urls.queryUserContributeRank.getValue());
        contribute.token(SessionUtil.getToken((Context) getActivity()));
        contribute.post();
        contribute.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean result, String resp, HttpJsonAsyncOptions options) {
                if (result) {
                    JSONObject jsonObject = JSON.parseObject(resp);
                    // The nested contributeUserInfo string is parsed into one record, which
                    // showMyRank checks for null.
                    ContributeUserInfo userInfo = JSON.parseObject(jsonObject.getString("contributeUserInfo"),
                            ContributeUserInfo.class);
                    showMyRank(userInfo);
                }
            }
        });
        contribute.execute();
    }

    /**
     * Fills the header from the user's record. A null record shows a short Snackbar instead. A
     * rank of zero or less leaves the rank text as it was.
     */
    private void showMyRank(ContributeUserInfo info) {
        if (info == null) {
            Snackbar.make(getView(), "\u4f60\u7684\u6392\u540d\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a", Snackbar.LENGTH_SHORT).show();
        } else {
            if (info.getRankNum() > 0) {
                rankView.setText("" + info.getRankNum() + "");
            }
            contributionCountView.setText("\u6211\u7684\u6295\u7a3f\u91cf\uff1a" + info.getUserConNum() + "");
            // The server's portrait path is appended to the base load URL and loaded through
            // Glide, tied to this fragment's lifecycle.
            Glide.with(this)
                    .load(Uri.parse(Urls.baseLoad.getValue() + info.getPortraitPath()))
                    .into(portraitView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances to the next page before requesting it, so the response is appended.
        page++;
        loadContributeList();
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so the response replaces all rows.
        page = 1;
        loadContributeList();
    }

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    TextView contributionCountView;
    TextView rankView;
    ImageView portraitView;

    /**
     * Inflates the layout and keeps the views that initView and the callbacks use. These fields
     * stay null until this runs.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.es_contribute_higher_ups_activity, container, false);

        recyclerView = inflate.findViewById(R.id.contribute_list);
        swipeRefresh = inflate.findViewById(R.id.contribute_swipe);
        contributionCountView = inflate.findViewById(R.id.my_sort_contri_count);
        rankView = inflate.findViewById(R.id.my_sort_rank);
        portraitView = inflate.findViewById(R.id.my_portraitpath);

        return inflate;
    }
}
