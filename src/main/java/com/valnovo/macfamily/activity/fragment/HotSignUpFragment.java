/*
 * Shows a paged list of activities that users can sign up for, in a RecyclerView with
 * pull-to-refresh and load-more. createContentView finds the list and refresh views, initView
 * wires the ActivityAdapter, empty view and listeners, and loadData issues the first request.
 * requestActivityList posts page pageIndex with pageSize items and the session token. Its callback
 * parses the JSON and hands the adapter work to handler, which reads pageIndex at that moment to
 * choose between replacing and appending. onRefresh and an OK result for request 216 reset
 * pageIndex to 1, while onLoadMoreRequested advances it.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.ActivityInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.view.RecycyerView.DividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import outlined.helper.common.util.AndroidHelper;

public class HotSignUpFragment extends BaseToolbarFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 1-based page number sent as "page"; 1 makes the response replace the list, anything higher
     * appends.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Total reported by the server, read from a non-empty page; an empty page leaves the previous
     * value, which starts at 0.
     */
    private int totalCount;
    /**
     * Number of items the adapter holds after the latest response, compared with totalCount to
     * decide whether more pages exist.
     */
    int loadedCount;
    RecyclerView recyclerView;
    ActivityAdapter adapter;
    private List<ActivityInfo> activities;
    SwipeRefreshLayout refreshLayout;
    private View notLoadingFooter;
    /**
     * Bound to the looper of the thread that constructs the fragment; response handling posts its
     * adapter updates here.
     */
    private Handler handler = new Handler();


    @Override
    protected void initData() {
        // initView creates the adapter over this list, so initData has to run before initView.
        activities = new ArrayList<>();
        setHasOptionsMenu(true);
    }

    @Override
    protected void loadData() {
        requestActivityList();
    }

    @Override
    protected void initView() {
        // Uses recyclerView and refreshLayout found in createContentView, which therefore has to
        // run first.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        adapter = new ActivityAdapter(activities);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(true);

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this);
        // Load-more is armed with the same page size the requests use; each successful response
        // arms it again.
        adapter.openLoadMore(pageSize, true);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(lp);
        emptyView.setTextColor(getResources().getColor(R.color.normal_font));
        emptyView.setTextSize(16);
        emptyView.setText(getString(R.string.no_data));
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        // The empty view is built in code: centred no-data text on a white background that fills
        // the list.
        adapter.setEmptyView(emptyView);
        adapter.setOnRecyclerViewItemClickListener(new ActivityClickListener(HotSignUpFragment.this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.contribute_swipe);
        return view;
    }

    /**
     * Binds one ActivityInfo per row into list_activity_item; the raw adapter passes items as
     * Object, so each is cast back.
     */
    public class ActivityAdapter extends BaseQuickAdapter {

        public ActivityAdapter(List<ActivityInfo> data) {
            super(R.layout.list_activity_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            ActivityInfo activity = (ActivityInfo) item;
            String activityName = activity.getActivityName();
            Date startTime = activity.getSignStartTime();
            Date endTime = activity.getSignEndTime();
            Long enterLimit = activity.getEnterLimit();
            int enterCount = activity.getEnterCount();
            // Dates are shown as, e.g., "2020.03.01 - 2020.03.15"; a missing end date shows blank.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            helper.setText(R.id.activity_name, activityName == null ? "" : activityName)
                    .setText(R.id.activity_date, startTime != null ? sdf.format(startTime) + " - " + (endTime == null ? "" : sdf.format(endTime)) : "")
                    .setText(R.id.people_count, enterLimit + "人")
                    .setText(R.id.now_count, String.valueOf(enterCount) + "人");
            ImageView image = (ImageView) helper.getView(R.id.activity_image);
            // The cover URL is the image base from Urls.baseLoad joined directly to the item's
            // cover path, with no separator added; the same drawable is shown while loading and on
            // error.
            RequestBuilder<android.graphics.drawable.Drawable> builder = com.bumptech.glide.Glide.with(getActivity()).load(Uri.parse(Urls.baseLoad.getImageValue() + activity.getCoverImgPath()));
            builder.placeholder(R.drawable.emptyimage_s);
            builder.error(R.drawable.emptyimage_s);
            builder.into(image);
            ImageView baoming = (ImageView) helper.getView(R.id.baoming);
            // The badge shows only for an exact "Y"; null or any other value hides it.
            if ("Y".equals(activity.getIsEnter()))
                baoming.setVisibility(View.VISIBLE);
            else
                baoming.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a POST with a progress indicator, "page", "limit" and the session token. On failure
     * it only stops the spinner. On success the page is parsed here and applied to the adapter on
     * handler.
     */
    public void requestActivityList() {
        HttpRequestUtil.HttpRequestBuilder builder = new HttpRequestUtil.HttpRequestBuilder(getActivity());
        builder.setUrl(Urls.queryActivityList.getValue());
        builder.post();
        builder.showProgress();
        builder.addParam("page", pageIndex);
        builder.addParam("limit", pageSize);
        builder.setToken(SessionUtil.getToken(getContext()));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String wanted, HttpJsonAsyncOptions asyncOptions) {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(wanted);
                    JSONArray jsonArray = jsonObject.getJSONArray("activityList");
                    // This local list shadows the activities field, which stays the list the
                    // adapter was first created with.
                    final List<ActivityInfo> activities;
                    if (jsonArray != null && jsonArray.size() > 0) {
                        // Date fields such as the sign start and end times are parsed from the
                        // JSON with this pattern.
                        Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        activities = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<ActivityInfo>>() {
                        }.getType());
                        // Only the first item's total is read; an empty or missing activityList
                        // yields an empty page and keeps the old totalCount.
                        HotSignUpFragment.this.totalCount = activities.get(0).getTotalCount();
                    } else {
                        activities = new ArrayList<>();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 replaces the whole data set. Later pages are appended, and
                            // loadedCount is updated after every page.
                            if (pageIndex == 1) {
                                adapter.setNewData(activities);
                            } else {
                                adapter.notifyDataChangedAfterLoadMore(activities, true);
                            }
                            loadedCount = adapter.getData().size();
                            // Footers are cleared before the end-of-list footer may be added back,
                            // so at most one of them is shown.
                            adapter.removeAllFooterView();
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            } else {
                                // When refreshLayout is null, a toast on MainActivity.context is
                                // shown instead of stopping the spinner.
                                Toast.makeText(MainActivity.context, "页面数据异常，请重新打开页面再试！", Toast.LENGTH_SHORT).show();
                            }
                            adapter.openLoadMore(pageSize, true);
                            // Example with totalCount 45 and pageSize 20: pages 1 and 2 leave 20
                            // and 40 loaded, so load-more stays on. Page 3 brings 45, which meets
                            // the total, so load-more is switched off and the end footer is added.
                            // An empty first response before any total was read gives 0 >= 0 and
                            // shows the footer at once.
                            if (loadedCount >= totalCount) {
                                if (notLoadingFooter == null) {
                                    // Inflated once, then reused by later pages and refreshes.
                                    notLoadingFooter = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, null);
                                }
                                adapter.notifyDataChangedAfterLoadMore(false);
                                adapter.addFooterView(notLoadingFooter);
                            } else {
                                // While more pages remain, a DelayedRefreshTask for this fragment
                                // is posted on a new Handler to run 1000 ms later.
                                new Handler().postDelayed(new DelayedRefreshTask(HotSignUpFragment.this), 1000);
                            }
                        }
                    });
                } else if (refreshLayout != null) {
                    // A failed request only stops the spinner; the adapter data, loadedCount,
                    // totalCount and pageIndex keep their values.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        builder.execute();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request, so the response is appended rather than replacing the list.
        pageIndex++;
        requestActivityList();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestActivityList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK goes on; any other result code returns before the request code is looked
        // at.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            // Request 216 reloads from page 1, so its response replaces the whole list.
            case 216:
                pageIndex = 1;
                requestActivityList();
                break;
        }
    }

}
