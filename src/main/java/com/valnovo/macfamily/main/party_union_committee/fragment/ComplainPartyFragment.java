/*
 * Shows a paged, pull-to-refresh list of complaint records fetched from the server with a JSON
 * POST, and lets the user open a detail screen to add a new one. Setup runs in stages: initData
 * creates the backing list and reads the complaint type, createContentView finds the views,
 * initView wires the adapter, and loadData fetches the first page. The shared page field steers
 * each request. Refresh and a successful return from the detail screen reset it to 1, while
 * scrolling to the end increments it. The response callback then replaces or appends rows and
 * decides whether more pages remain.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyDetailActivity;
import com.valnovo.macfamily.main.party_union_committee.bean.ComplaintRec;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.StatusUtil;
import com.valnovo.macfamily.view.RecycyerView.DividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ComplainPartyFragment extends BaseToolbarFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    String complainType;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private List<ComplaintRec> complaintRecs;
    ComplaintAdapter adapter;
    /**
     * Total number of records on the server, taken from the first record of each response and
     * compared against the rows the adapter already holds.
     */
    int totalCount;
    //分页
    private int page = 1;
    private int pageSize = 20;
    private View footerView;

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        // The adapter wraps complaintRecs, the list that initData creates.
        adapter = new ComplaintAdapter(complaintRecs);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(true);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this);
        // Enables load-more with the same page size sent as "limit", so scrolling to the end
        // triggers onLoadMoreRequested.
        adapter.openLoadMore(pageSize, true);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv_empty = new TextView(getActivity());
        tv_empty.setLayoutParams(params);
        tv_empty.setTextColor(getResources().getColor(R.color.normal_font));
        tv_empty.setTextSize(16);
        tv_empty.setText(getString(R.string.no_data));
        tv_empty.setBackgroundColor(getResources().getColor(R.color.white));
        tv_empty.setGravity(Gravity.CENTER);
        // Built in code rather than inflated, so the empty view fills the whole list area with
        // centred "no data" text.
        adapter.setEmptyView(tv_empty);
        adapter.setOnRecyclerViewItemClickListener(new ComplaintItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        requestComplaints();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.contribute_swipe);
        return view;
    }

    @Override
    protected void initData() {
        getActivity().setTitle("个人申诉建议记录");
        complaintRecs = new ArrayList<>();
        Bundle arguments = getArguments();
        // The key must match the one written in newInstance, or complainType stays null.
        complainType = arguments.getString("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type");
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);
    }

    public void requestComplaints() {
        // An empty type is normalised to null. complainType is not sent in this request; it is
        // only forwarded to the detail screen.
        if (complainType == null || "".equals(complainType))
            complainType = null;
        HttpRequestUtil.HttpRequestBuilder builder = new HttpRequestUtil.HttpRequestBuilder(getActivity());
        builder.url(Urls.queryComplaint.getValue());
        builder.post();
        builder.json();
        builder.param("targetType", (Object) "TARGET_TYPE");
        // The page is 1-based, and limit is the page size of 20.
        builder.param("page", Integer.valueOf(page));
        builder.param("limit", Integer.valueOf(pageSize));
        builder.token(SessionUtil.getToken(getContext()));
        builder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String strResult, HttpJsonAsyncOptions options) {
                // State changes happen only when the request succeeds.
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(strResult);
                    List<ComplaintRec> complaintRecs;
                    JSONArray complainRecs = jsonObject.getJSONArray("complaintRecList");
                    if (complainRecs == null || complainRecs.size() <= 0)
                        complaintRecs = new ArrayList<>();
                    else {
                        // Dates arrive as local date-time text without a zone, for example
                        // 2020-01-31T08:00:00, so Gson is given that exact pattern.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                        complaintRecs = gson.fromJson(complainRecs.toJSONString(), new TypeToken<List<ComplaintRec>>() {}.getType());
                    }
                    if (complaintRecs.size() == 0)
                        return;
                    // Each record carries the overall total, so the first one is enough.
                    totalCount = complaintRecs.get(0).getTotalCount();
                    // Page 1 comes from first load, refresh or a return from the detail screen, so
                    // it replaces the rows; later pages are appended.
                    if (page == 1)
                        adapter.setNewData(complaintRecs);
                    else
                        adapter.notifyDataChangedAfterLoadMore(complaintRecs, true);
                    // Drops any earlier end-of-list footer before the row count is re-checked,
                    // then re-enables load-more in case the end had been reached before.
                    adapter.removeAllFooterView();
                    refreshLayout.setRefreshing(false);
                    adapter.openLoadMore(pageSize, true);
                    // Worked example with totalCount 45: page 1 gives 20 rows (20 < 45, more
                    // remain), page 2 gives 40, and page 3 gives 45, which meets the total, so
                    // load-more is switched off and the footer appears.
                    if (adapter.getData().size() >= totalCount) {
                        if (footerView == null) {
                            // Inflated once and reused on later refreshes.
                            footerView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, null);
                        }
                        adapter.notifyDataChangedAfterLoadMore(false);
                        adapter.addFooterView(footerView);
                    } else {
                        // When more pages remain, re-enabling load-more is deferred by 1000 ms
                        // through LoadMoreEnabler, which holds this fragment.
                        new Handler().postDelayed(new LoadMoreEnabler(ComplainPartyFragment.this), 1000);
                    }
                }
            }
        });
        builder.execute();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the callback replace the list instead of appending.
        page = 1;
        requestComplaints();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request, so the callback treats the result as an appended
        // page.
        page += 1;
        requestComplaints();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated with a new inflater from the host activity, and that same inflater
        // is passed to super.
        MenuInflater mInflater = new MenuInflater(getActivity());
        mInflater.inflate(R.menu.qingjia_menu, menu);
        super.onCreateOptionsMenu(menu, mInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_new_qingjia) {
            Intent intent = new Intent(getActivity(), ComplainPartyDetailActivity.class);
            intent.putExtra("com.valnovo.macfamily.activity.ComplainPartyDetailActivity.complain_type", complainType);
            // Request code 86 is matched in onActivityResult to reload the list.
            startActivityForResult(intent, 86);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; cancelling the detail screen leaves the list
        // untouched.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 86:
                    // Goes back to page 1 so the reload replaces the rows and includes the new
                    // record.
                    page = 1;
                    requestComplaints();
            }
    }

    /**
     * Stores the type under the same key that initData reads back.
     */
    public static ComplainPartyFragment newInstance(String complainType){
        Bundle args = new Bundle();
        args.putString("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type",complainType);
        ComplainPartyFragment fragment = new ComplainPartyFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Raw BaseQuickAdapter bound to one row layout; convert fills each row from a ComplaintRec.
     */
    public class ComplaintAdapter extends BaseQuickAdapter {

        public ComplaintAdapter(List<ComplaintRec> data) {
            super(R.layout.puc_complain_party_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The cast holds because the adapter is only ever fed ComplaintRec lists.
            ComplaintRec complaintRec = (ComplaintRec) item;
            String formNo = complaintRec.getFormNo();
            String empName = complaintRec.getEmpName();
            String creater = complaintRec.getCreater();
            String fromScope = complaintRec.getTargetScope();
            String fromAddress = complaintRec.getTarget();
            String status = complaintRec.getStatus();
            String realNameText = "".equals(complaintRec.getIsRealName()) ? ""
                    : "".equals(complaintRec.getIsRealName()) ? "" : "";
            String complainTypeText = "".equals(complaintRec.getComplainType()) ? ""
                    : "".equals(complaintRec.getComplainType()) ? "" : "";
            String toAddress = "".equals(complaintRec.getTargetType()) ? ""
                    : "".equals(complaintRec.getTargetType()) ? ""
                    : "".equals(complaintRec.getTargetType()) ? ""
                    : "".equals(complaintRec.getTargetType()) ? "" : "";

            // The order number falls back to empty text when null. The applicant line joins
            // creator and employee name, and the object line is built from the target type text,
            // then scope, then target, skipping null parts.
            helper.setText(R.id.party_orderNo, formNo == null ? "" : formNo)
                    .setText(R.id.party_applyer, creater != null ? creater + "" + empName : "")
                    .setText(R.id.party_type,  realNameText + " - " + complainTypeText)
                    .setText(R.id.complain_object, new StringBuilder(toAddress)
                            .append( fromScope != null ? "" + fromScope : "")
                            .append( fromAddress != null ? "" + fromAddress : "")
                            .toString())
                    .setText(R.id.complain_status, StatusUtil.getStatusName(status));
        }
    }
}
