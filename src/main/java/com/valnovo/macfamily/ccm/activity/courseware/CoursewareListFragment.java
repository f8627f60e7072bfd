/*
 * Shows a paged, pull-to-refresh list of courseware under a banner header, with four tabs that
 * choose which list URL is queried. The fields tabType, pageIndex and totalCount are shared by the
 * tab listeners, the pull handlers, loadData and the adapter. Tab taps and pull-ups change tabType
 * and pageIndex before they send their GET request. The first load and every pull-down go through
 * loadData, whose response handler fills the banner, replaces the adapter, sets totalCount and
 * recolors the tabs. Tab changes and next-page loads hand their responses to
 * CoursewareListCallback and CoursewareListCallback2. Tapping a row opens DetailActivity for that
 * row's courseware number.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.DetailActivity;
import com.valnovo.macfamily.ccm.activity.RankActivity;
import com.valnovo.macfamily.ccm.activity.UserDownloadActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.http.LoadingDialog;
import com.valnovo.macfamily.ccm.view.MainTopHorizontalScrollView;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.ViewHolder;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CoursewareListFragment extends CcmFragment {
    private View rankButton;
    private View downloadButton;
    //主页面顶部横幅ScrollView
    private MainTopHorizontalScrollView topScrollView;
    /**
     * Tab labels; updateTabColors greys all four and highlights only the one whose number matches
     * tabType.
     */
    private TextView newTab;
    private TextView hotTab;
    private TextView goodTab;
    private TextView topTab;

    //type1:最新课程
    //type2:热门课程
    //type3:好评课程
    //type4:推荐课程
    private int tabType = 1;
    /**
     * Sent as the limit parameter of every request and used as the divisor in the page-count
     * formula, so it must stay above zero.
     */
    private int pageSize = 15;
    /**
     * 1-based page last requested: loadData and tab taps set it to 1, each pull-up raises it by
     * one before its request, and a failed loadData response sets it to 0.
     */
    int pageIndex;
    /**
     * Item count from the response's total field, used to derive the page count; loadData's
     * failure branch sets it to 0.
     */
    int totalCount;

    PullToRefreshListView listView;
    CoursewareAdapter adapter;

    /**
     * Bound to the looper of the thread that builds the fragment; loadData's response handler
     * posts through it, so list and label updates run on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.fragment_main_ccm, container, false);

        rankButton = rootLayout.findViewById(R.id.main_rank);
        downloadButton = rootLayout.findViewById(R.id.main_dowonload);
        // The pull-to-refresh wrapper; header views, the adapter and the click listener are all
        // set on its inner ListView from getRefreshableView().
        listView = rootLayout.findViewById(R.id.mainList);

        // rootLayout was inflated with attachToRoot false, so getParent() is null here and the
        // header is inflated with no parent.
        View topView = inflater.inflate(R.layout.headview_main_list, (ViewGroup) rootLayout.getParent(), false);
        topScrollView = topView.findViewById(R.id.mainTopHorizontalScrollView);
        newTab = topView.findViewById(R.id.newCoursewareBtn);
        hotTab = topView.findViewById(R.id.hotCoursewareBtn);
        goodTab = topView.findViewById(R.id.goodCoursewareBtn);
        topTab = topView.findViewById(R.id.topCoursewareBtn);
        //添加顶部横幅view、tab选项
        listView.getRefreshableView().addHeaderView(topView);

        //刷新等待图标
        listView.setGifView(R.drawable.ccm_pulltorefresh_gif);
        listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_png));

        // Rank and download buttons only start their activities and take no data from this
        // fragment.
        rankButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RankActivity.class);
                startActivity(intent);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserDownloadActivity.class);
                startActivity(intent);
            }
        });

        // Each tab listener follows the same steps: reset to page 1, store the new tabType, pick
        // that tab's URL and loading title, show a dialog and send a GET with page, limit and the
        // user token.
        newTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the tab that is already active sends no request.
                if (tabType != 1) {
                    HashMap<String, Object> params = new HashMap<>();
                    pageIndex = 1;
                    tabType = 1;
                    params.put("page", pageIndex);
                    params.put("limit", pageSize);
                    String newsUrl = getString(R.string.mainNewsUrl);
                    String loadingTitle = null;
                    // tabType was set just above, so this switch always takes case 1 here; the
                    // same switch is copied into all four listeners.
                    switch (tabType) {
                        case 1:
                            newsUrl = getString(R.string.mainNewsUrl);
                            loadingTitle = "最新课程";
                            break;
                        case 2:
                            newsUrl = getString(R.string.mainHotsUrl);
                            loadingTitle = "热门课程";
                            break;
                        case 3:
                            newsUrl = getString(R.string.mainGradesUrl);
                            loadingTitle = "好评课程";
                            break;
                        case 4:
                            newsUrl = getString(R.string.mainTopsUrl);
                            loadingTitle = "推荐课程";
                            break;
                        default:
                            loadingTitle = "课程";
                    }
                    // The dialog is shown before the request starts and is passed, together with
                    // this fragment, to CoursewareListCallback.
                    LoadingDialog loading = LoadingDialog.show(getActivity(), loadingTitle + "加载中...");
                    // false is passed as the first argument, as in every request except the first
                    // loadData(true) call.
                    HttpJsonAsyncTask.startWithProgress(false,
                            getActivity(),
                            new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, newsUrl, params, null, AppUtil2.getToken(getActivity()),
                                    new CoursewareListCallback(CoursewareListFragment.this, loading)
                            ));
                }
            }
        });

        // Same flow as the newest tab, with tabType 2 and the hot list URL.
        hotTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (tabType != 2) {
                    HashMap<String, Object> params = new HashMap<>();
                    pageIndex = 1;
                    tabType = 2;
                    params.put("page", pageIndex);
                    params.put("limit", pageSize);
                    String newsUrl = getString(R.string.mainNewsUrl);
                    String loadingTitle = null;
                    switch (tabType) {
                        case 1:
                            newsUrl = getString(R.string.mainNewsUrl);
                            loadingTitle = "最新课程";
                            break;
                        case 2:
                            newsUrl = getString(R.string.mainHotsUrl);
                            loadingTitle = "热门课程";
                            break;
                        case 3:
                            newsUrl = getString(R.string.mainGradesUrl);
                            loadingTitle = "好评课程";
                            break;
                        case 4:
                            newsUrl = getString(R.string.mainTopsUrl);
                            loadingTitle = "推荐课程";
                            break;
                        default:
                            loadingTitle = "课程";
                    }
                    LoadingDialog loading = LoadingDialog.show(getActivity(), loadingTitle + "加载中...");
                    HttpJsonAsyncTask.startWithProgress(false,
                            getActivity(),
                            new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, newsUrl, params, null, AppUtil2.getToken(getActivity()),
                                    new CoursewareListCallback(CoursewareListFragment.this, loading)
                            ));
                }
            }
        });

        // Same flow with tabType 3 and the grades list URL.
        goodTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (tabType != 3) {
                    HashMap<String, Object> params = new HashMap<>();
                    pageIndex = 1;
                    tabType = 3;
                    params.put("page", pageIndex);
                    params.put("limit", pageSize);
                    String newsUrl = getString(R.string.mainNewsUrl);
                    String loadingTitle = null;
                    switch (tabType) {
                        case 1:
                            newsUrl = getString(R.string.mainNewsUrl);
                            loadingTitle = "最新课程";
                            break;
                        case 2:
                            newsUrl = getString(R.string.mainHotsUrl);
                            loadingTitle = "热门课程";
                            break;
                        case 3:
                            newsUrl = getString(R.string.mainGradesUrl);
                            loadingTitle = "好评课程";
                            break;
                        case 4:
                            newsUrl = getString(R.string.mainTopsUrl);
                            loadingTitle = "推荐课程";
                            break;
                        default:
                            loadingTitle = "课程";
                    }
                    LoadingDialog loading = LoadingDialog.show(getActivity(), loadingTitle + "加载中...");
                    HttpJsonAsyncTask.startWithProgress(false,
                            getActivity(),
                            new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, newsUrl, params, null, AppUtil2.getToken(getActivity()),
                                    new CoursewareListCallback(CoursewareListFragment.this, loading)
                            ));
                }
            }
        });

        // Same flow with tabType 4 and the recommended list URL.
        topTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (tabType != 4) {
                    HashMap<String, Object> params = new HashMap<>();
                    pageIndex = 1;
                    tabType = 4;
                    params.put("page", pageIndex);
                    params.put("limit", pageSize);
                    String newsUrl = getString(R.string.mainNewsUrl);
                    String loadingTitle = null;
                    switch (tabType) {
                        case 1:
                            newsUrl = getString(R.string.mainNewsUrl);
                            loadingTitle = "最新课程";
                            break;
                        case 2:
                            newsUrl = getString(R.string.mainHotsUrl);
                            loadingTitle = "热门课程";
                            break;
                        case 3:
                            newsUrl = getString(R.string.mainGradesUrl);
                            loadingTitle = "好评课程";
                            break;
                        case 4:
                            newsUrl = getString(R.string.mainTopsUrl);
                            loadingTitle = "推荐课程";
                            break;
                        default:
                            loadingTitle = "课程";
                    }
                    LoadingDialog loading = LoadingDialog.show(getActivity(), loadingTitle + "加载中...");
                    HttpJsonAsyncTask.startWithProgress(false,
                            getActivity(),
                            new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, newsUrl, params, null, AppUtil2.getToken(getActivity()),
                                    new CoursewareListCallback(CoursewareListFragment.this, loading)
                            ));
                }
            }
        });

        // Pull-up asks for the next page of the current tab, and pull-down reloads page 1 through
        // loadData.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // 上拉：加载下一页
            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // The page count is totalCount divided by pageSize, rounded up: 31 items give (31
                // + 14) / 15 = 3 pages, so requests stop once pageIndex reaches 3. With totalCount
                // 0 the count is 0, so no request is sent.
                if (pageIndex < ((totalCount + pageSize - 1) / pageSize)) {
                    HashMap<String, Object> params = new HashMap<>();
                    // pageIndex is raised before the request is sent, so the page parameter and
                    // the field both hold the page being fetched.
                    pageIndex++;
                    params.put("page", pageIndex);
                    params.put("limit", pageSize);
                    String newsUrl = getString(R.string.mainNewsUrl);
                    switch (tabType) {
                        case 1:
                            newsUrl = getString(R.string.mainNewsUrl);
                            break;
                        case 2:
                            newsUrl = getString(R.string.mainHotsUrl);
                            break;
                        case 3:
                            newsUrl = getString(R.string.mainGradesUrl);
                            break;
                        case 4:
                            newsUrl = getString(R.string.mainTopsUrl);
                            break;
                    }
                    // A plain GET with no loading dialog; CoursewareListCallback2 receives the
                    // response.
                    HttpJsonAsyncTask.startWithProgress(false,
                            getActivity(),
                            new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, newsUrl, params, null, AppUtil2.getToken(getActivity()),
                                    new CoursewareListCallback2(CoursewareListFragment.this)
                            ));
                } else {
                    // When there is no next page, completing the refresh is posted to a later turn
                    // of the message loop, not done inside this listener call.
                    new Handler().post(new Runnable() {
                        public void run() {
                            refreshView.onRefreshComplete();
                        }
                    });
                }
            }

            // 下拉：重新加载第一页
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down uses the tab-specific URL and no progress display, and loadData
                // rebuilds the whole list from page 1.
                loadData(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //减去header数
                CoursewareInfo coursewareInfo = adapter.getItem(position - listView.getRefreshableView().getHeaderViewsCount());
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // DetailActivity must read the courseware number under this exact extra key.
                intent.putExtra("com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no", coursewareInfo.getCoursewareNo());
                startActivity(intent);
            }
        });

        // The first load passes true, which selects the general mainUrl whatever the tab, and
        // shows a progress display.
        loadData(true);
        //滚动至顶部
        listView.getRefreshableView().smoothScrollToPosition(0,0);

        return rootLayout;
    }

    /**
     * Writes "page x / of y" into the pull-up label, using the same rounded-up page count as
     * onPullUpToRefresh.
     */
    final void updatePageLabel() {
        // With pageIndex 2 and totalCount 31 this builds "第 2 页/共 3 页".
        StringBuffer sb = new StringBuffer("第 ").append(pageIndex).append(" 页/共 ").append((totalCount + pageSize - 1) / pageSize).append(" 页");
        listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(sb.toString());
    }

    /**
     * All four tabs are reset to light grey first, so at most one tab keeps the highlight color.
     */
    final void updateTabColors() {
        newTab.setTextColor(Color.LTGRAY);
        hotTab.setTextColor(Color.LTGRAY);
        goodTab.setTextColor(Color.LTGRAY);
        topTab.setTextColor(Color.LTGRAY);
        switch (tabType) {
            case 1:
                newTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_orange));
                break;
            case 2:
                hotTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_orange));
                break;
            case 3:
                goodTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_orange));
                break;
            case 4:
                topTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_orange));
                break;
        }
    }

    /**
     * Always requests page 1 and, when the call succeeds, replaces the whole adapter, so data from
     * earlier pages is dropped.
     */
    private void loadData(boolean hasProgress) {
        HashMap<String, Object> params = new HashMap<>();
        pageIndex = 1;
        params.put("page", pageIndex);
        params.put("limit", pageSize);
        String newsUrl;
        // The hasProgress flag also selects the URL: with a progress display (the first load)
        // mainUrl is used, and without it (pull-down) the current tab's URL is used, falling back
        // to mainUrl for any other tabType.
        if (!hasProgress) {
            switch (tabType) {
                case 1:
                    newsUrl = getString(R.string.mainNewsUrl);
                    break;
                case 2:
                    newsUrl = getString(R.string.mainHotsUrl);
                    break;
                case 3:
                    newsUrl = getString(R.string.mainGradesUrl);
                    break;
                case 4:
                    newsUrl = getString(R.string.mainTopsUrl);
                    break;
                default:
                    newsUrl = getString(R.string.mainUrl);
            }
        } else {
            newsUrl = getString(R.string.mainUrl);
        }

        // hasProgress goes straight to startWithProgress, so only the first load asks for its
        // progress display.
        HttpJsonAsyncTask.startWithProgress(hasProgress,
                getActivity(),
                new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, newsUrl, params, null, AppUtil2.getToken(getActivity()),
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(final boolean success, final String result, final HttpJsonAsyncOptions options) {
                                // The callback may run off the UI thread, so all view work is
                                // posted through handler.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the fragment is no longer attached, the response is
                                        // dropped and no views are touched.
                                        if (getActivity() == null) return;
                                        // Ends the pull-to-refresh spinner on success and on
                                        // failure alike.
                                        listView.onRefreshComplete();
                                        List<CoursewareInfo> coursewareInfoList;
                                        if (success) {
                                            //截图imgSrcs，放入顶部horizontal scroll view
                                            JSONObject jsonObject = JSON.parseObject(result);
                                            new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                                            //顶部横幅的图片本地名称、课程coursewareNo
                                            JSONObject imgs = jsonObject.getJSONObject("indexImgNames");
                                            // A missing or empty indexImgNames leaves the banner
                                            // as it was.
                                            if (imgs != null && !imgs.keySet().isEmpty()) {
                                                List<String> imgUrls = new ArrayList<String>();
                                                List<String> coursewareNos = new ArrayList<String>();
                                                Set<String> courseNos = imgs.keySet();
                                                // imgUrls and coursewareNos are filled in the same
                                                // key order, so index i in both lists refers to the
                                                // same course.
                                                for (String courseNo : courseNos) {
                                                    JSONArray imgJson = imgs.getJSONArray(courseNo);
                                                    // Each key maps to an array whose element at index 1
                                                    // is appended to imgBaseUrl to form the banner image
                                                    // URL.
                                                    imgUrls.add(getString(R.string.imgBaseUrl) + imgJson.get(1));
                                                    coursewareNos.add(courseNo);
                                                }
                                                // The click listener gets the courseware numbers in
                                                // the same order as the images.
                                                topScrollView.setImageUrls(imgUrls, true, 3000L, 3000L, new CoursewareClickListener(CoursewareListFragment.this, coursewareNos));
                                            }

                                            // The array is turned back into JSON text and parsed
                                            // as a list of CoursewareInfo objects.
                                            coursewareInfoList = JSON.parseArray(JSON.toJSONString(jsonObject.getJSONArray("coursewareList")),CoursewareInfo.class);
                                            // getIntValue returns 0 when total is absent, which
                                            // makes the page count 0 and blocks pull-ups.
                                            totalCount = jsonObject.getIntValue("total");
                                            // A null parse result becomes an empty list, so the
                                            // adapter always gets a list.
                                            if (coursewareInfoList == null) coursewareInfoList = new ArrayList<CoursewareInfo>();
                                            // Each successful load builds a fresh adapter, so the
                                            // shown list restarts at page 1.
                                            adapter = new CoursewareListFragment.CoursewareAdapter(getActivity(), coursewareInfoList);
                                            listView.setAdapter(adapter);
                                            updateTabColors();
                                        } else {
                                            // With both values at 0 the pull-up label shows
                                            // "无法获得下一页", and the pull-up check (0 < 0) sends no
                                            // request.
                                            pageIndex = 0;
                                            totalCount = 0;
                                        }
                                        // The time stamp is refreshed even after a failure, so it
                                        // records the last attempt.
                                        updateRefreshLabel(true);
                                    }
                                });
                            }
                        }));
    }


    /**
     * The pull-down header label gets the current time only when updateTime is true; the pull-up
     * footer label always shows either the page position or the no-next-page text.
     */
    final void updateRefreshLabel(boolean updateTime) {
        if (updateTime) {
            StringBuffer sb = new StringBuffer("上次更新 ")
                    .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            // getLoadingLayoutProxy(true, false) targets only the pull-down label, and (false,
            // true) targets only the pull-up label.
            listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(sb.toString());
        }
        // pageIndex is 0 only after loadData's failure branch.
        if (pageIndex > 0) {
            updatePageLabel();
        } else {
            listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("无法获得下一页");
        }
    }

    /**
     * Binds CoursewareInfo rows to list_item_courseware; the resource argument 0 is unused because
     * getView inflates its own row layout.
     */
    public class CoursewareAdapter extends ArrayAdapter<CoursewareInfo> {

        public CoursewareAdapter(Context context, List<CoursewareInfo> courseList) {
            super(context, 0, courseList);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given; otherwise a new row is inflated without
            // attaching it to the parent.
            if (convertView == null)
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_courseware, parent, false);

            // Row child views are looked up through the holder kept for this row view.
            ViewHolder holder = ViewHolder.get(convertView);
            final CoursewareInfo courseware = this.getItem(position);
            TextView titleTextView =(TextView) holder.findView(R.id.courseware_list_item_titleTextView);
            titleTextView.setText(courseware.getCoursewareName());
            TextView descTextView = (TextView) holder.findView(R.id.courseware_list_item_descTextView);
            descTextView.setText(courseware.getCoursewareDesc());
            RatingBar ratingBar = (RatingBar) holder.findView(R.id.ratingBar);
            // A null average grade shows as zero stars.
            ratingBar.setRating(courseware.getAvgGradeNum() == null ? 0 : courseware.getAvgGradeNum().floatValue());
            TextView msgText = (TextView) holder.findView(R.id.msgTextView);
            // The current tabType is read when the row is bound: tab 1 shows the creation date as
            // yyyy-MM-dd, and the other tabs show the click count, so a null count appears as "0
            // 次点击".
            if (tabType != 1) {
                msgText.setText((courseware.getTotalClickNum() == null ? 0 : courseware.getTotalClickNum().intValue()) + " 次点击");
            } else {
                msgText.setText(DateFormat.format("yyyy-MM-dd",courseware.getCreateDate()));
            }
            final ImageView imageView = (ImageView) holder.findView(R.id.courseware_list_item_img);
            // Only a non-blank cover path is loaded; it is appended to imgBaseUrl, and pro_no_img
            // is shown if the load fails.
            if (courseware.getCoverImgUrl() != null && courseware.getCoverImgUrl().trim().length() > 0) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(getString(R.string.imgBaseUrl) + courseware.getCoverImgUrl());
                requestBuilder.apply(new RequestOptions().error(R.drawable.pro_no_img));
                requestBuilder.into(imageView);    //数据加载成功后把相应bitmap设置到imageview上
            } else {
                // Clearing the view cancels any pending load and removes the image left over from
                // a recycled row.
                Glide.with(getActivity()).clear(imageView);
            }

            return convertView;
        }
    }
}
