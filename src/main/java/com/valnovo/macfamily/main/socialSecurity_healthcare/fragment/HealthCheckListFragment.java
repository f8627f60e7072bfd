/*
 * Shows one year's health check results in a paged list with pull-to-refresh and load-more. pageNo
 * is the shared cursor: onRefresh resets it to 1, onLoadMoreRequested adds 1, and loadHealthChecks
 * sends it with year and pageSize, passing each non-empty page and the server's total to the
 * adapter. uploadSignature sends a signature file for one result and then reloads from page 1. The
 * first load happens in initViews and reads year, so a host sets that field before then.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.healthcheck.adapter.HealthCheckResultAdapter;
import com.valnovo.macfamily.main.socialSecurity_healthcare.bean.HealthCheckResult;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileUploadOptions;
import com.valnovo.macfamily.util.FileUploadTask2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthCheckListFragment extends BaseContextFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Filter for every load; a null value is passed to the request as it is.
     */
    public Integer year;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_text)
    TextView mEmptyText;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mTransferRefreshLayout;

    private List<HealthCheckResult> healthChecks;
    /**
     * 1-based page cursor shared by refresh, load-more and the reload after a signature.
     */
    private int pageNo = 1;
    /**
     * Also given to openLoadMore, so load-more pages and request pages are both 10 items.
     */
    private int pageSize = 10;
    /**
     * Last total from the server; it is only updated when a page came back with items.
     */
    private int total = 0;
    private Handler handler = new Handler();


    @Override
    protected void initData() {
        // Enables the options menu; the menu overrides below only call super.
        setHasOptionsMenu(true);

    }

    @Override
    protected void initViews() {
        loadHealthChecks(year);
    }

    @Override
    protected void initListeners() {

        ButterKnife.bind(this, getRootView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        HealthCheckResultAdapter adapter = new HealthCheckResultAdapter();
        adapter.openLoadMore(pageSize, true);
        // Load-more calls onLoadMoreRequested on this fragment.
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);
        mTransferRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.pub_fragment_list, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bound views are released here in onDestroy, not in onDestroyView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Back to page 1, which also turns on the refresh spinner in loadHealthChecks.
        pageNo = 1;
        loadHealthChecks(year);
    }

    public void loadHealthChecks(Integer year) {
        // Only a first-page load shows the pull-to-refresh spinner.
        if (pageNo == 1) {
            mTransferRefreshLayout.setRefreshing(true);
        }
        HttpJsonTask.HttpJsonAsyncTaskBuilder taskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        taskBuilder.useGet();
        taskBuilder.setUrl(Urls.queryHealthCheckInfo.getValue());
        taskBuilder.addParam("year", year);
        taskBuilder.addParam("page", pageNo);
        taskBuilder.addParam("pageSize", pageSize);
        taskBuilder.setToken(AppUtil2.getToken(getActivity()));
        taskBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // Results are read from "userHealthList"; a reply without it counts as an
                    // empty page.
                    JSONArray list = jsonObject.getJSONArray("userHealthList");
                    if (list != null) {
                        // Gson parses the server's dates in yyyy-MM-dd'T'HH:mm:ss.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                        Type type = new TypeToken<List<HealthCheckResult>>() {
                        }.getType();
                        healthChecks = gson.fromJson(list.toJSONString(), type);
                    } else {
                        healthChecks = new ArrayList<>();
                    }

                    // Empty pages never reach the adapter, and "total" is read only when items
                    // came back.
                    if (healthChecks != null && healthChecks.size() > 0) {
                        total = jsonObject.getInteger("total");
                        HealthCheckResultAdapter adapter = (HealthCheckResultAdapter) mRecyclerView.getAdapter();
                        adapter.refreshAdapterData(pageNo, pageSize, total, healthChecks);
                    }
                }
                // The spinner stops after a failure too.
                mTransferRefreshLayout.setRefreshing(false);
                // Page 1 with no items shows the empty text; page 3 with no items keeps the list,
                // since earlier pages are on screen. After a failed request, healthChecks still
                // holds the previous reply's page.
                if (pageNo > 1 || (healthChecks != null && healthChecks.size() > 0)) {
                    mEmptyText.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyText.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });
        taskBuilder.execute();

    }


    /**
     * Sends dateId and verNo with the signature file under "fileInfo"; year chooses the list
     * reloaded afterwards.
     */
    public void uploadSignature(File signFile, int year, String dateId, String verNo) {
        HashMap params = new HashMap();
        params.put("dateId", dateId);
        params.put("verNo", verNo);
        FileUploadOptions fileUploadOptions = new FileUploadOptions(Urls.signAutographHealth.getValue(),
                signFile, params, "fileInfo", AppUtil2.getToken(getActivity()),
                new FileUploadOptions.UploadCallback() {
                    @Override
                    public void onResult(boolean success, String result, FileUploadOptions fileUploadOptions) {
                        // Reloads page 1 whatever the result, so the list shows the server's
                        // current state.
                        pageNo = 1;
                        loadHealthChecks(Integer.valueOf(year));
                    }
                });
        FileUploadTask2.startUpload(getActivity(), fileUploadOptions);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the cursor before loading the next page.
        pageNo++;
        loadHealthChecks(year);
    }
}
