/*
 * Shows a paged RecyclerView of contribution records, fetched by POST, with swipe-to-refresh and
 * load-more. The page field drives each request: onRefresh and a RESULT_OK from the edit screen
 * reset it to 1, and onLoadMoreRequested increments it. The response callback passes the parsed
 * list to updateList, which either replaces or appends rows and decides from the page size whether
 * more pages may exist. Views come from createView, and the adapter and listeners are built in
 * initListeners, so those must exist before any response arrives.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.valnovo.macfamily.contribute.ContributeRecordAdapter;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class ContributeListFragment extends BaseContextFragment implements
        BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;

    /**
     * One-based page number sent with each request. A value of 1 makes updateList replace the data
     * rather than append to it.
     */
    private int page = 1;
    /**
     * Used both as the request size and as the threshold that detects the last page.
     */
    private int pageSize = 20;
    /**
     * Never set above zero; updateList decides the end of the list from the page size instead.
     */
    private int totalCount;
    /**
     * Item count captured by DataSizeUpdater one second after a full page has loaded.
     */
    int dataSize;
    /**
     * Starts empty and is handed to the adapter as its initial backing list.
     */
    private List<ContributeUserInfo> contributeList;
    ContributeRecordAdapter quickAdapter;
    /**
     * Inflated on first use and reused as the end-of-list footer.
     */
    private View notLoadingView;
    SwipeRefreshLayout refreshLayout;

    private void loadData() {
        HttpRequestManager.HttpJsonAsyncTaskBuilder builder = new HttpRequestManager.HttpJsonAsyncTaskBuilder(
                getActivity());
        builder.setUrl(Urls.queryContributeRecordByEmpNo.getValue());
        builder.enableErrorAlert();
        builder.usePost();
        builder.addParam("page", page);
        builder.addParam("pageSize", pageSize);
        builder.setToken(AppUtil2.getToken(getContext()));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isSuccess, String resultJson,
                                 HttpJsonAsyncOptions options) {
                // On failure only the refresh spinner is stopped, so the current rows and page
                // stay in place.
                if (isSuccess) {
                    JSONObject resultObj = JSON.parseObject(resultJson);

                    JSONArray objArr = resultObj
                            .getJSONArray("contributeUserInfoList");
                    // A missing array becomes an empty list, which updateList treats as a short
                    // and therefore final page.
                    List<ContributeUserInfo> list = objArr == null ? new ArrayList<ContributeUserInfo>() : JSON
                            .parseArray(JSON.toJSONString(objArr),
                                    ContributeUserInfo.class);

                    totalCount = 0;
                    updateList(list);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        builder.execute();
    }

    /**
     * The page field decides whether to replace or append, so it must already match the page this
     * list belongs to.
     */
    private void updateList(List<ContributeUserInfo> list) {
        if (page == 1) {
            quickAdapter.setNewData(list);
        } else {
            quickAdapter.notifyDataChangedAfterLoadMore(list, true);
        }
        // Old footers are removed and load-more is reopened after every response, so a refresh
        // after reaching the end can page again.
        quickAdapter.removeAllFooterView();
        refreshLayout.setRefreshing(false);
        quickAdapter.openLoadMore(pageSize, true);
        // A page shorter than pageSize is the last one, so load-more is switched off.
        if (list.size() < pageSize) {
            if (notLoadingView == null) {
                notLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, null);
            }
            quickAdapter.notifyDataChangedAfterLoadMore(false);
            quickAdapter.addFooterView(notLoadingView);
        } else {
            // Full page, for example 20 rows when pageSize is 20, keeps load-more open and records
            // the size after a one-second delay.
            new Handler().postDelayed(new DataSizeUpdater(this), 1000);
        }
    }

    @Override
    protected void initData() {
        contributeList = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        loadData();
    }

    @Override
    protected void initListeners() {
        // recyclerView and refreshLayout come from createView, so this must run after it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        quickAdapter = new ContributeRecordAdapter(contributeList);
        quickAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        quickAdapter.isFirstOnly(true);
        refreshLayout.setOnRefreshListener(this);
        quickAdapter.setOnLoadMoreListener(this);
        // Load-more fires when the list reaches pageSize rows at a time.
        quickAdapter.openLoadMore(pageSize, true);

        // The empty view fills the list area with centered no-data text on white, and the adapter
        // shows it while it has no rows.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextView empty = new TextView(getActivity());
        empty.setLayoutParams(layoutParams);
        empty.setTextColor(getResources().getColor(R.color.normal_font));
        empty.setTextSize(16);
        empty.setText(getString(R.string.no_data));
        empty.setBackgroundColor(getResources().getColor(
                R.color.white));
        empty.setGravity(Gravity.CENTER);
        quickAdapter.setEmptyView(empty);


        quickAdapter
                .setOnRecyclerViewItemClickListener(new ContributeItemClickListener(this));

        quickAdapter
                .setOnRecyclerViewItemLongClickListener(new ContributeItemLongClickListener(this));

        recyclerView.setAdapter(quickAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one ContributeItemClickListener uses, so only a successful return
        // from that screen reloads the list from page 1.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, so the response's list is appended.
        page++;
        loadData();
    }


    @Override
    public void onRefresh() {
        // Resetting to page 1 makes updateList replace all rows with the fresh first page.
        page = 1;
        loadData();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // The swipe layout is needed by every response path to stop the refresh spinner.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.contribute_swipe);

        return view;
    }

}
