/*
 * Shows a paged list of the user's contribution records, optionally filtered by typeNo, with
 * pull-to-refresh and load-more. newInstance stores typeNo, initListeners captures activityContext
 * and builds the adapter on dataList, and initViews starts the first loadRecords. Each response
 * replaces the rows for page 1 or appends a later page, then compares loadedCount with total to
 * decide whether paging stays open. loadedCount is set directly only for page 1; otherwise
 * UpdateCountRunnable recounts it one second after a response that has not reached the total.
 * onActivityResult patches one row in place from JSON returned by another screen.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.valnovo.macfamily.contribute.ContributeMineAdapter;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;

import java.util.ArrayList;
import java.util.List;

public class ContributeRecordFragment extends BaseContextFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyText;

    /**
     * Package-private so UpdateCountRunnable can overwrite it.
     */
    int loadedCount;//已经加载的item
    /**
     * Total row count reported by the server in the "total" field.
     */
    private int total;
    /**
     * 1-based page; a failed later page rolls it back by one so the next load-more asks for it
     * again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Set only through newInstance and sent as "typeNo"; when null, every row gets a fixed subject
     * label.
     */
    private String typeNo;
    private View footerView;

    /**
     * Package-private so UpdateCountRunnable can read its data size.
     */
    ContributeMineAdapter adapter;
    private List<ContributeUserInfo> dataList;
    /**
     * Activity captured in initListeners and used for the request builder, the token and footer
     * inflation.
     */
    Context activityContext;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.pub_fragment_list, container, false);
        this.refreshLayout = view.findViewById(R.id.refresh_layout);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.emptyText = view.findViewById(R.id.empty_text);
        return view;
    }

    @Override
    protected void initData() {
        // Must exist before initListeners wraps it in the adapter.
        dataList = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        // The response handler also needs the adapter that initListeners creates.
        loadRecords();
    }

    @Override
    protected void initListeners() {
        activityContext = getActivity();
        adapter = new ContributeMineAdapter(dataList);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(true);

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadMore(pageSize, true);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView emptyView = new TextView(activityContext);
        emptyView.setLayoutParams(lp);
        emptyView.setTextColor(getResources().getColor(R.color.normal_font));
        emptyView.setTextSize(16f);
        emptyView.setText(getString(R.string.no_data));
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests page pageNo with pageSize and typeNo; the callback reads pageNo when the response
     * arrives to choose between replacing and appending.
     */
    public void loadRecords() {
        // activityContext is only set in initListeners, so this cast relies on initListeners running
        // before initViews.
        HttpJsonTask.HttpJsonAsyncTaskBuilder taskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder((Activity) activityContext);
        taskBuilder.setUrl(Urls.queryContributeRecordByTypeNo.getValue());
        taskBuilder.addParam("page", pageNo);
        taskBuilder.addParam("pageSize", pageSize);
        taskBuilder.addParam("typeNo", (Object) typeNo);
        taskBuilder.enableErrorAlert();
        taskBuilder.setToken(AppUtil2.getToken(activityContext));
        taskBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean ok, String responseJson, HttpJsonAsyncOptions options) {
                if (ok) {
                    JSONObject jsonObject = JSON.parseObject(responseJson);
                    JSONArray dataList = jsonObject.getJSONArray("contributeUserInfoList");
                    List<ContributeUserInfo> tmpList;
                    // An absent or empty array both become an empty page.
                    if (dataList != null && dataList.size() > 0) {
                        tmpList = JSON.parseArray(JSON.toJSONString(dataList), ContributeUserInfo.class);
                        // Without a type filter each row gets the same fixed subject; with one,
                        // every subject is set to null.
                        if (typeNo == null) {
                            for (ContributeUserInfo tmp : tmpList) {
                                tmp.setSubject("每日更新");
                            }
                        } else {
                            for (ContributeUserInfo tmp : tmpList) {
                                tmp.setSubject(null);
                            }
                        }
                    } else {
                        tmpList = new ArrayList<>();
                    }
                    // Unboxed into int, so a response without "total" fails here.
                    total = jsonObject.getInteger("total");
                    // Only page 1 updates loadedCount immediately; after appended pages it keeps
                    // its old value until UpdateCountRunnable runs.
                    if (pageNo == 1) {
                        adapter.setNewData(tmpList);
                        loadedCount = adapter.getData().size();
                    } else {
                        adapter.notifyDataChangedAfterLoadMore(tmpList, true);
                    }
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Paging is reopened and the end footer removed before deciding again, so a
                    // refresh after reaching the end restores load-more.
                    adapter.openLoadMore(pageSize, true);
                    adapter.removeAllFooterView();
                    // With total 30 and pageSize 20, page 1 sets loadedCount to 20, so a recount
                    // is scheduled; after page 2 is appended this check still sees 20, and the
                    // recount then raises it to 30 for the next response.
                    if (loadedCount >= total) {
                        if (footerView == null) {
                            if (activityContext != null) {
                                // Inflated once without a parent and reused; left unset when
                                // activityContext is null.
                                footerView = LayoutInflater.from(activityContext).inflate(R.layout.not_loading, null);
                            }
                        }
                        // Closes load-more so no further pages are requested.
                        adapter.notifyDataChangedAfterLoadMore(false);
                        adapter.addFooterView(footerView);
                    } else {
                        // The Handler binds to the looper of the thread running this callback; the
                        // recount runs one second later.
                        final Handler handler = new Handler();
                        handler.postDelayed(new UpdateCountRunnable(ContributeRecordFragment.this), 1000);
                    }
                } else {
                    // Undoes the increment from onLoadMoreRequested so the same page is requested
                    // next time; page 1 is never decremented.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        taskBuilder.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 306 with a "jsonStr" extra is handled; every result still reaches the
        // superclass.
        if (requestCode == 306) {
            if (data != null) {
                String jsonStr = data.getStringExtra("jsonStr");
                ContributeUserInfo changedUser = JSON.parseObject(jsonStr, ContributeUserInfo.class);

                // rowCount is used as the adapter position of the row to update; without it
                // nothing changes and the superclass call is skipped.
                if (JSON.parseObject(jsonStr).get("rowCount") == null) {
                    return;
                }
                // The changed values are merged into the existing item via updateData, then the
                // whole list is redrawn.
                ContributeUserInfo item = adapter.getItem(changedUser.getRowCount());
                item.updateData(changedUser);
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before requesting; a failed response rolls it back.
        pageNo++;
        loadRecords();
    }

    @Override
    public void onRefresh() {
        // Back to page 1 so the callback replaces the rows and resets loadedCount.
        pageNo = 1;
        loadRecords();
    }

    /**
     * typeNo is kept in a field, not in the fragment's arguments Bundle.
     */
    public static BaseContextFragment newInstance(String typeNo) {
        ContributeRecordFragment contributeRecordFragment = new ContributeRecordFragment();
        contributeRecordFragment.typeNo = typeNo;
        return contributeRecordFragment;
    }
}
