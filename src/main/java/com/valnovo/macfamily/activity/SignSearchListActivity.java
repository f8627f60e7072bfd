/*
 * Shows a paged list of workflow orders matching a search keyword, fetched from one of two order
 * endpoints chosen by signedFilter. loadOrders posts the current pageNum, pageSize and keyword,
 * then replaces the adapter data on page 1 or appends to it on later pages, and closes paging with
 * a footer once the loaded count reaches the server total. onCreate builds the list and empty view
 * and starts the first load, while the load-more callback, onRefresh and a RESULT_OK return for
 * request 1277 move pageNum and call loadOrders again.
 */
package com.valnovo.macfamily.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.RecycleBaseToolbarActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WfOrder;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.view.RecycyerView.DividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SignSearchListActivity extends RecycleBaseToolbarActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    SignSearchListActivity.SignOrderAdapter adapter;
    List<WfOrder> orders;
    int itemCount;
    private View notLoadingView;
    /**
     * "Y" picks the signed-order endpoint and the signed row style; any other value picks the
     * active-order endpoint, and "N" also picks the compact row style in convert.
     */
    private String signedFilter = "Y";
    private String keyword;
    /**
     * 1-based page sent to the server; page 1 means the result replaces the list instead of being
     * appended.
     */
    private int pageNum = 1;
    /**
     * Used both as the request page size and as the adapter's load-more threshold, so the two stay
     * in step.
     */
    private int pageSize = 15;
    private int totalCount;

    /**
     * Sends one page request for the current pageNum; the reply is handled in the callback, which
     * also decides whether paging continues.
     */
    public void loadOrders() {
        String formNo = "McEBG";
        String url = "Y".equals(signedFilter) ? Urls.queryOrderBySignedUser.getValue() : Urls.queryActiveOrderBySignUser.getValue();
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(this);
        builder.usePost();
        builder.setUrl(url);
        builder.addParam("pageNum", pageNum);
        builder.addParam("pageSize", pageSize);
        builder.addParam("keyword", keyword);
        builder.addParam("application", formNo);
        builder.setToken(AppUtil2.getToken(this));
        builder.addHeader("dsName", "chome");
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String resultContent, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(resultContent);
                    // Dates in the order JSON are parsed with this pattern, which has no zone or
                    // fraction part; other formats make fromJson throw.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    JSONArray orderArray = jsonObject.getJSONArray("wfOrderList");
                    // An empty or missing page only stops the spinner: the adapter, totalCount and
                    // the paging footer keep their previous state.
                    if (orderArray == null || orderArray.size() == 0) {
                        swipeRefresh.setRefreshing(false);
                        return;
                    }
                    List<WfOrder> list = gson.fromJson(orderArray.toJSONString(), new TypeToken<List<WfOrder>>() {
                    }.getType());
                    // total is the full match count on the server, read as 0 when absent, and
                    // drives the end-of-list check below.
                    totalCount = jsonObject.getIntValue("total");
                    if (pageNum == 1) {
                        adapter.setNewData(list);
                    } else {
                        adapter.notifyDataChangedAfterLoadMore(list, true);
                    }
                    itemCount = adapter.getData().size();
                    // Old footers are dropped and load-more reopened on every successful page so
                    // an earlier end-of-list footer does not linger after a reload from page 1.
                    adapter.removeAllFooterView();
                    swipeRefresh.setRefreshing(false);
                    adapter.openLoadMore(pageSize, true);
                    // Example with total 32 and pageSize 15: pages 1 and 2 leave 15 and 30 items
                    // and keep paging; page 3 brings 32, which meets the total, so load-more is
                    // switched off and the end footer is shown.
                    if (itemCount >= totalCount) {
                        if (notLoadingView == null) {
                            // Inflated once and reused across loads, since the footer view is
                            // removed and re-added each time.
                            notLoadingView = LayoutInflater.from(SignSearchListActivity.this).inflate(R.layout.not_loading, null);
                        }
                        adapter.notifyDataChangedAfterLoadMore(false);
                        adapter.addFooterView(notLoadingView);
                    } else {
                        // Runs SignSearchCountTask once after one second, only when more pages
                        // remain.
                        new Handler().postDelayed(new SignSearchCountTask(SignSearchListActivity.this), 1000);
                    }
                    // orders mirrors the adapter data: cleared on page 1, then extended with each
                    // page.
                    if (pageNum == 1) {
                        orders.clear();
                    }
                    orders.addAll(list);
                } else {
                    // A failed request only stops the spinner and leaves the list and pageNum as
                    // they are.
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
        builder.execute();
    }


    @Override
    protected void init() {
        orders = new ArrayList<>();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only a RESULT_OK return for request code 1277 reloads, starting again from page 1.
        if (requestCode == 1277) {
            pageNum = 1;
            loadOrders();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_search_list);
        recyclerView = (RecyclerView) findViewById(R.id.inre_recyclerview);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.inre_contribute_swipe);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(

                this,
                1));
        adapter = new SignSearchListActivity.SignOrderAdapter(this, orders);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // Items animate with a scale-in the first time they appear, not when scrolled back into
        // view.
        adapter.isFirstOnly(true);
        swipeRefresh.setRefreshing(false);
        // The pull-to-refresh gesture is disabled; onRefresh is still reachable as a method and
        // resets to page 1.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadMore(pageSize, true);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(this);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.normal_font));
        textView.setTextSize(16);
        textView.setText(getString(R.string.no_data));
        textView.setBackgroundColor(getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);
        // Centered no-data text shown by the adapter when it holds no items.
        adapter.setEmptyView(textView);
        adapter.setOnRecyclerViewItemClickListener(new SignSearchItemClickListener(this));
        recyclerView.setAdapter(adapter);
        //初始化keyword
        keyword = getIntent().getStringExtra("keyword");
        ImageView backView = findViewById(R.id.fanhui);
        EditText searchedit = findViewById(R.id.searchedit);
        if (keyword != null) {
            searchedit.setText(keyword);
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignSearchListActivity.this.finish();
            }
        });
        // Tapping the search field closes this list instead of editing in place, the same as the
        // back arrow.
        searchedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignSearchListActivity.this.finish();
            }
        });
        loadOrders();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onLoadMoreRequested() {
        // Advances to the next page before requesting it; loadOrders then appends the result.
        pageNum++;
        loadOrders();
    }


    @Override
    public void onRefresh() {
        pageNum = 1;
        loadOrders();
    }

    public class SignOrderAdapter extends BaseQuickAdapter {
        public SignOrderAdapter(Context context, List<WfOrder> orders) {
            super(R.layout.item_wait_for_esign, orders);
        }


        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            WfOrder data = (WfOrder) item;
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
            TextView currentTaskName = (TextView) helper.getView(R.id.currentTaskName);
            TextView formName = (TextView) helper.getView(R.id.formName);
            TextView currentStage = (TextView) helper.getView(R.id.currentStage);
            TextView userName = (TextView) helper.getView(R.id.userName);
            TextView taskArriveTime = (TextView) helper.getView(R.id.taskArriveTime);
            switch (data.getStatus()) {
                case "1":
                    break;
                case "2":
                    break;
                case "3":
                    break;
            }
            //未签核界面和已签核界面样式不同,给定signedFilter判定
            if ("N".equals(signedFilter)) {
                currentTaskName.setVisibility(View.GONE);
                currentStage.setText(data.getCurrentTaskName());
            } else {
                currentTaskName.setText(data.getCurrentTaskName());
                String stageText;
                // In signed mode the stage slot shows the current employee's result: "Y" in green,
                // "N" in red, anything else blank.
                if ("Y".equals(data.getCurrentEmpStatus())) {
                    currentStage.setTextColor(ContextCompat.getColor(SignSearchListActivity.this, R.color.green));
                    stageText = "已通过";
                } else if ("N".equals(data.getCurrentEmpStatus())) {
                    currentStage.setTextColor(ContextCompat.getColor(SignSearchListActivity.this, R.color.red));
                    stageText = "已驳回";
                } else {
                    stageText = "";
                }
                currentStage.setText(stageText);
            }

            // Subject wins when non-null and non-empty; otherwise the form name is shown.
            formName.setText((data.getSubject() != null && !data.getSubject().equals("")) ? data.getSubject() : data.getFormName());
            userName.setText(data.getNeedEmpName());
            // The time line is written only when a creation date exists, wrapped in prefix and
            // suffix words.
            if (data.getCreateDate() != null) {
                StringBuilder stringBuffer = new StringBuilder();
                taskArriveTime.setText(stringBuffer.append("于").append(sdf.format(data.getCreateDate())).append("发起").toString());
            }
        }
    }
}
