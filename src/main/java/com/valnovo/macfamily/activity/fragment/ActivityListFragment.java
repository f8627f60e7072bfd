/*
 * Shows a paged, pull-to-refresh list of activities loaded from the server. After the base
 * fragment's hooks build the views and the adapter, loadActivities posts the current page and page
 * size. Its callback parses the activityList array and, through the shared handler, replaces the
 * list on page 1 or appends to it on later pages. pageNo is the state every path shares: refresh
 * and a RESULT_OK return for request 216 reset it to 1, load-more raises it, and a failed later
 * page lowers it again. When loadedCount reaches totalCount, load-more is closed and a footer is
 * added.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.ActivityInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.view.RecycyerView.DividerItemDecoration;
import com.google.gson.reflect.TypeToken;
import shared.code.common.helpers.CommonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityListFragment extends BaseContextFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list created in initData and handed to the adapter in initListeners; it has to exist
     * before the adapter is built.
     */
    private List<ActivityInfo> activities;
    /**
     * One-based page sent as "page"; the response handler treats 1 as replace-all and anything
     * higher as append.
     */
    private int pageNo = 1;
    /**
     * Sent as "limit" and also given to openLoadMore as the adapter's page size.
     */
    private int pageSize = 20;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    ActivityInfoAdapter activityAdapter;

    /**
     * Compared with totalCount to decide whether more pages remain; set to the adapter's data size
     * after a first-page load.
     */
    int loadedCount;
    /**
     * Overall number of activities, used only for the end-of-list check.
     */
    private int totalCount;
    /**
     * Inflated once at the first end of list and reused afterwards, since footers are removed on
     * every successful load.
     */
    private View footerView;
    /**
     * Bound to the looper of the thread that creates the fragment; the network callback posts all
     * of its view changes through it.
     */
    private Handler handler = new Handler();

    public ActivityListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);

        recyclerView = view.findViewById(R.id.recyclerview);
        swipeRefresh = view.findViewById(R.id.contribute_swipe);

        return view;
    }

    @Override
    protected void initData() {
        activities = new ArrayList<>();
        //开启Fragment上的MENU
        this.setHasOptionsMenu(true);
    }

    @Override
    protected void initViews() {
        loadActivities();
    }

    @Override
    protected void initListeners() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        activityAdapter = new ActivityInfoAdapter(activities);
        activityAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);//设置加载动画
        activityAdapter.isFirstOnly(true);
        //设定下拉刷新监听
        swipeRefresh.setOnRefreshListener(this);
        //设定下拉加载更多监听
        activityAdapter.setOnLoadMoreListener(this);
        //开启下拉加载更多功能
        activityAdapter.openLoadMore(pageSize, true);

        // Empty-state view: a full-size, centred text on white that the adapter shows while its
        // data list is empty.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView empty = new TextView(getActivity());
        empty.setLayoutParams(layoutParams);
        empty.setTextColor(getResources().getColor(R.color.normal_font));
        empty.setTextSize(16);
        empty.setText(getString(R.string.no_data));
        empty.setBackgroundColor(getResources().getColor(R.color.white));
        empty.setGravity(Gravity.CENTER);
        activityAdapter.setEmptyView(empty);

        activityAdapter.setOnRecyclerViewItemClickListener(new ActivityItemClickListener(this));

        recyclerView.setAdapter(activityAdapter);
    }

    public void loadActivities() {
        // Reads pageNo and pageSize when the params are added, so callers must set pageNo before
        // calling.
        HttpJsonTask.HttpJsonAsyncTaskBuilder httpJsonAsyncTaskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        httpJsonAsyncTaskBuilder.setUrl(Urls.queryActivityList.getValue());
        httpJsonAsyncTaskBuilder.enableErrorAlert();
        httpJsonAsyncTaskBuilder.usePost();
        httpJsonAsyncTaskBuilder.addParam("page", pageNo);
        httpJsonAsyncTaskBuilder.addParam("limit", pageSize);
        httpJsonAsyncTaskBuilder.setToken(AppUtil2.getToken(getContext()));
        httpJsonAsyncTaskBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions options) {

                if (isSuccess) {
                    // The response is a JSON object whose activityList array holds this page's
                    // items; a missing or empty array yields an empty page.
                    JSONArray array = JSON.parseObject(result).getJSONArray("activityList");

                    List<ActivityInfo> mActivities;
                    if (array != null && array.size() > 0) {
                        // Gson configured with the server's date pattern maps the array onto
                        // ActivityInfo objects so that their date fields arrive as Date.
                        mActivities = CommonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss").fromJson(array.toJSONString(), new TypeToken<List<ActivityInfo>>() {
                        }.getType());
                        // The overall total is read from the first item only; totalCount keeps its
                        // earlier value when the page is empty.
                        totalCount = mActivities.get(0).getTotalCount();

                    } else {
                        mActivities = new ArrayList<>();
                    }

                    final List<ActivityInfo> newActivities = mActivities;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Page 1 (first load, refresh or reload after request 216) replaces
                            // the data and resets loadedCount; later pages go through the
                            // load-more append, which also ends the adapter's loading state.
                            if (pageNo == 1) {
                                activityAdapter.setNewData(newActivities);
                                loadedCount = activityAdapter.getData().size();
                            } else {
                                activityAdapter.notifyDataChangedAfterLoadMore(newActivities, true);
                            }
                            activityAdapter.removeAllFooterView();
                            // If the swipe layout was never bound, a toast asks the user to reopen
                            // the page instead.
                            if (swipeRefresh != null) {
                                swipeRefresh.setRefreshing(false);
                            } else {
                                Toast.makeText(MainActivity.instance, "页面数据异常，请重新打开页面再试！", Toast.LENGTH_SHORT).show();
                            }
                            activityAdapter.openLoadMore(pageSize, true);
                            // Example: totalCount 45 with 20 loaded means more pages remain, so a
                            // DataSizeUpdater for this fragment runs one second later; with 45
                            // loaded, load-more is closed and the footer added.
                            if (loadedCount >= totalCount) {
                                if (footerView == null) {
                                    footerView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, null);
                                }
                                activityAdapter.notifyDataChangedAfterLoadMore(false);
                                activityAdapter.addFooterView(footerView);
                            } else {
                                new Handler().postDelayed(new DataSizeUpdater(ActivityListFragment.this), 1000);

                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A failed later page steps pageNo back so the next load-more asks for
                            // the same page again; page 1 is never lowered.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            if (swipeRefresh != null) {
                                swipeRefresh.setRefreshing(false);
                            }
                            activityAdapter.notifyDataChangedAfterLoadMore(false);
                        }
                    });
                }
            }
        });
        httpJsonAsyncTaskBuilder.execute();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
            return;

        // Request code 216 with RESULT_OK reloads the list from the first page; other codes and
        // cancelled results are ignored.
        if (requestCode == 216) {
            pageNo = 1;
            loadActivities();
        }

    }

    /**
     * Binds each ActivityInfo into list_activity_item; the raw adapter type hands items in as
     * Object, so convert casts them.
     */
    public class ActivityInfoAdapter extends BaseQuickAdapter {

        public ActivityInfoAdapter(List<ActivityInfo> activityList) {
            super(R.layout.list_activity_item, activityList);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {

            ActivityInfo activityInfo = (ActivityInfo) item;
            String activityName = activityInfo.getActivityName();
            Date startTime = activityInfo.getSignStartTime();
            Date endTime = activityInfo.getSignEndTime();
            Long peopleCount = activityInfo.getEnterLimit();
            int nowCount = activityInfo.getEnterCount();

            // Dates print as yyyy.MM.dd: a missing start blanks the whole range, and a missing end
            // leaves just the start followed by " - ".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            helper.setText(R.id.activity_name, activityName == null ? "" : activityName)
                    .setText(R.id.activity_date, startTime == null ? "" : sdf.format(startTime) + " - " + (endTime == null ? "" : sdf.format(endTime)))
                    .setText(R.id.people_count, peopleCount + "人")
                    .setText(R.id.now_count, String.valueOf(nowCount) + "人");

            ImageView imageView = helper.getView(R.id.activity_image);
            int iconRes = R.drawable.emptyimage_s;
            // The cover URL is the image base URL followed by coverImgPath, and emptyimage_s is
            // passed as the placeholder through CommonHelper.
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(getActivity()).load(Uri.parse(Urls.baseLoad.getImageValue() + activityInfo.getCoverImgPath()));
            CommonHelper.loadInto(iconRes, CommonHelper.withPlaceholder(iconRes, new com.bumptech.glide.request.RequestOptions()),
                    requestBuilder, imageView);

            ImageView baoming = helper.getView(R.id.baoming);
            // The baoming marker shows only when isEnter is exactly "Y"; any other value, null
            // included, hides it, which matters because rows are recycled.
            if ("Y".equals(activityInfo.getIsEnter())) {
                baoming.setVisibility(View.VISIBLE);
            } else {
                baoming.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNo advances before the request and is rolled back if the request fails.
        pageNo++;
        loadActivities();
    }

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the callback replace the list rather than append to it.
		pageNo = 1;
		this.loadActivities();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
