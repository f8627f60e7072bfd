/*
 * Paged list of job openings for one list type, with swipe-to-refresh and load-more. The
 * "InReJobsListActivity.type" argument picks the jobType the server is asked for. reload fetches
 * the page held in page: onRefresh resets it to 1 and onLoadMoreRequested advances it, and the
 * response either replaces or extends the adapter's rows. Tapping a row opens its details with
 * request code 2114. A RESULT_OK return from there opens InReMyRecommendActivity with the same
 * type.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.InReJobsDetailsActivity;
import com.valnovo.macfamily.activity.InReMyRecommendActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HrJobInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class InReJobsListFragement extends BaseContextFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener{
    /**
     * Each row shows the job name and requiring department. The "需求人数" label appears only when
     * requireNum is non-null; otherwise that field is blank.
     */
    public class JobsAdapter extends BaseQuickAdapter<HrJobInfo> {

        protected JobsAdapter() {
            super(R.layout.item_in_re_job, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, HrJobInfo item) {
            helper.setText(R.id.inre_job_name, item.getJobName())
                    .setText(R.id.inre_job_dept, item.getRequireDeptName())
                    .setText(R.id.inre_job_num, item.getRequireNum() == null ? "" : "需求人数：" + item.getRequireNum());
        }
    }

    @Bind(R.id.inre_contribute_swipe)
    SwipeRefreshLayout mSwipeLayout;
    private JobsAdapter adapter;
    private List<HrJobInfo> jobs;
    private String type;
    /**
     * One-based page number shared by reload, onRefresh and onLoadMoreRequested; reload always
     * requests whatever page holds at the time.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * The server's total row count. Once the adapter holds this many rows, load-more is switched
     * off.
     */
    private int total;
    private int totalCount;
    private List<HrJobInfo> hrJobInfoList = null;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_in_re_jobs_list, container, false);
    }

    @Override
    protected void initData() {
        jobs = new ArrayList<>();
        // The key must match the one the hosting screen writes into the arguments.
        type = getArguments().getString("InReJobsListActivity.type");
    }

    @Override
    protected void initViews() {
        reload();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // The list is found by id rather than bound. The swipe layout is bound just above and gets
        // this fragment as its refresh listener.
        RecyclerView recyclerView = (RecyclerView) getRootView().findViewById(R.id.inre_recyclerview);
        recyclerView.setLayoutManager(llm);
        adapter = new JobsAdapter();
        adapter.setOnLoadMoreListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        // A row opens the job's details; an application made there comes back as 2114.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), InReJobsDetailsActivity.class);
                // The chosen job is handed over as a JSON string in the intent.
                intent.putExtra("InReJobsListActivity.HrJobInfo", JSON.toJSONString(adapter.getItem(position)));
                startActivityForResult(intent, 2114);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void reload() {
        // 招募为 B，其余为 A
        String jobType = "招募".equals(type) ? "B" : "推荐".equals(type) ? "A" : "A";
        String uri = Urls.queryRecommendJobList.getValue();
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.setUrl(uri);
        builder.enableErrorAlert();
        builder.usePost();
        builder.setMaskMessage("信息加载中");
        // The page size of 20 is sent both as "pageSize" and as "limit".
        builder.addParam("page", page);
        builder.addParam("pageSize", pageSize);
        builder.addParam("limit", pageSize);
        builder.addParam("jobType", (Object) jobType);
        builder.setToken(AppUtil2.getToken(getActivity()));
        builder.setCallback(
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean flag, String result, HttpJsonAsyncOptions options) {
                                if (flag) {
                                    JSONObject jsonObject = JSON.parseObject(result);
                                    JSONArray jsonArray = jsonObject.getJSONArray("jobInfoList");
                                    if (jsonArray != null) {
                                        // Dates in the job list are read with this pattern. A
                                        // missing "jobInfoList" becomes an empty list.
                                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                                        hrJobInfoList = gson.fromJson(jsonArray.toJSONString(),
                                                new TypeToken<List<HrJobInfo>>() {
                                                }.getType());
                                    } else {
                                        hrJobInfoList = new ArrayList<>();
                                    }
                                    total = jsonObject.getInteger("total");
                                    // Page 1 replaces all rows. Later pages are appended through
                                    // notifyDataChangedAfterLoadMore with true, which keeps
                                    // load-more available.
                                    if (page == 1) {
                                        adapter.setNewData(hrJobInfoList);
                                        totalCount = adapter.getData().size();
                                    } else {
                                        adapter.notifyDataChangedAfterLoadMore(hrJobInfoList, true);
                                    }
                                    adapter.removeAllFooterView();
                                    mSwipeLayout.setRefreshing(false);
                                    // Load-more is re-armed with the page size after every
                                    // response and then closed once all rows are held. For
                                    // example, with a total of 45, pages of 20, 20 and 5 give 20,
                                    // 40 and 45 rows, and only the third response closes it.
                                    adapter.openLoadMore(pageSize, true);
                                    if (adapter.getData().size() >= total) {
                                        adapter.notifyDataChangedAfterLoadMore(false);
                                    }
                                } else {
                                    // A failed request only stops the refresh spinner; page keeps
                                    // the value it was given.
                                    mSwipeLayout.setRefreshing(false);
                                }
                            }
                        }
                );
        builder.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        // Only a RESULT_OK return from the details screen opened by a row tap leads on to the
        // user's recommendations for the same type.
        if (requestCode == 2114) {
            final Intent intent = new Intent(getActivity(),
                    InReMyRecommendActivity.class);
            intent.putExtra("InReMyRecommendActivity.type", type);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances to the next page before fetching it, so the response is appended.
        page += 1;
        reload();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the response replace the whole list.
        page = 1;
        reload();
    }
}
