/*
 * Lists salary receipt confirmation records in pages, through a toolbar fragment base with hooks
 * for data setup, loading, view setup and content inflation. loadSalaryList posts a JSON request
 * with the session token. On success it reads the salaryList array from the reply with fastjson
 * and maps it to Salary objects with Gson. The page field drives paging: onRefresh resets it to 1
 * and reloads, onLoadMoreRequested increments it and loads again, and the callback replaces the
 * adapter's data on page 1 and appends on later pages.
 */
package com.valnovo.macfamily.main.salary_subsidy.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Salary;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.SessionUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SalarySureFragment extends BaseToolbarFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private List<Salary> salaries;
    private SalaryAdapter adapter;
    /**
     * Page 1 means replace and any other page means append. Only onRefresh and onLoadMoreRequested
     * change it.
     */
    private int page = 1;
    private int pageSize = 50;

    public SalarySureFragment() {
        // Required empty public constructor
    }

    public static SalarySureFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type", param1);
        SalarySureFragment fragment = new SalarySureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        this.getActivity().setTitle("薪资单领取确认单");
        this.salaries = new ArrayList<>();
    }

    @Override
    protected void loadData() {
        this.loadSalaryList();
    }

    @Override
    protected void initView() {
        // Binds annotated views to the content view; onDestroy releases them with unbind.
        butterknife.ButterKnife.bind(this, this.getContentView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        // The list views and the adapter are never assigned, so setup cannot go on
        throw null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_recyclerview, container, false);
    }

    public void loadSalaryList() {
        HttpRequestUtil.HttpRequestBuilder builder = new HttpRequestUtil.HttpRequestBuilder(getActivity());
        builder.url(Urls.queryGetinSignRec.getValue());
        builder.post();
        builder.json();
        builder.token(SessionUtil.getToken(getContext()));

        builder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                // This local list shadows the salaries field, so the callback never changes the
                // field. When success is false, nothing in the callback runs.
                List<Salary> salaries = null;
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    JSONArray salaryArray = jsonObject.getJSONArray("salaryList");
                    // A missing or empty salaryList becomes an empty list, so a refresh that
                    // returns no records clears the list instead of keeping the old rows.
                    if (salaryArray == null || salaryArray.size() <= 0) {
                        salaries = new ArrayList<>();
                    } else {
                        // Date fields in the reply are parsed with this pattern. The array is
                        // written back to text so Gson can map it, and the anonymous TypeToken
                        // subclass keeps the List<Salary> element type.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                        salaries = gson.fromJson(salaryArray.toJSONString(), new TypeToken<List<Salary>>() {
                        }.getType());
                    }
                    // The first page replaces the adapter data; later pages are appended to it.
                    if (page == 1) {
                        adapter.setNewData(salaries);
                    } else {
                        adapter.notifyDataChangedAfterLoadMore(salaries, true);
                    }
                    adapter.removeAllFooterView();
                    throw null;
                }
            }
        });
        builder.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in initView.
        butterknife.ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before loading, so the callback appends.
        page++;
        loadSalaryList();
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so the callback replaces the list.
        page = 1;
        loadSalaryList();
    }

    public class SalaryAdapter extends BaseQuickAdapter<Salary> {

        /**
         * Passes a null list to the base adapter; rows arrive later through setNewData or
         * notifyDataChangedAfterLoadMore.
         */
        protected SalaryAdapter() {
            super(null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Salary item) {
            throw new AbstractMethodError();
        }

    }

}
