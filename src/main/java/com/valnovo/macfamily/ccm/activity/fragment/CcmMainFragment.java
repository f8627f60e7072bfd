/*
 * Shows the main course feed: a pull-to-refresh list whose header holds a top image strip and four
 * category tabs (newest, hot, well-rated, recommended), plus buttons that open the ranking and
 * download screens. The int field category (1 to 4) picks which feed URL is requested, while page
 * and total drive paging: a tab tap or a pull-down reloads page 1, and a pull-up asks for the next
 * page while one remains. loadData handles the first load and the pull-down itself, replacing the
 * adapter, storing total and recoloring the tabs. Tab and pull-up responses go to
 * PageLoadDialogCallback and PageLoadCallback, and the refresh layouts carry the last-update time
 * and a page p of n label.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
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

import com.bumptech.glide.Glide;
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
import com.valnovo.macfamily.util.SessionUtil;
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
import java.util.Map;

public class CcmMainFragment extends CcmFragment {
    private View rankView;
    private View downloadView;
    private MainTopHorizontalScrollView topScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_ccm, container, false);

        rankView = view.findViewById(R.id.main_rank);
        downloadView = view.findViewById(R.id.main_dowonload);
        listView = (PullToRefreshListView) view.findViewById(R.id.mainList);

        View headerView = inflater.inflate(R.layout.headview_main_list,(ViewGroup)view.getParent(),false);
        topScrollView = (MainTopHorizontalScrollView) headerView.findViewById(R.id.mainTopHorizontalScrollView);

        newButton = (TextView) headerView.findViewById(R.id.newCoursewareBtn);
        hotButton = (TextView) headerView.findViewById(R.id.hotCoursewareBtn);
        goodButton = (TextView) headerView.findViewById(R.id.goodCoursewareBtn);
        topButton = (TextView) headerView.findViewById(R.id.topCoursewareBtn);

        // The header goes into the inner ListView, so list positions are offset by its header
        // count, which the item click handler subtracts.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.setGifView(R.drawable.ccm_pulltorefresh_gif);
        listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_png));

        rankView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), RankActivity.class);
                startActivity(intent);
            }
        });

        downloadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), UserDownloadActivity.class);
                startActivity(intent);
            }
        });


        newButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the tab already selected does nothing, so no duplicate request is sent.
                if (1 == category) {
                    return ;
                }

                final Map<String, Object> params = new HashMap<String, Object>();

                // Switching category restarts at page 1. Because category is set just before the
                // switch, the switch always takes case 1 here, giving the newest-courses URL and
                // the dialog text 最新课程加载中....
                page = 1;
                category = 1;
                params.put("page", page);
                params.put("limit", pageSize);
                String url = getString(R.string.mainNewsUrl);
                String pageName = "课程";

                switch (category) {
                    case 1:
                        url = getString( R.string.mainNewsUrl);
                        pageName = "最新课程";
                        break;
                    case 2:
                        url = getString( R.string.mainHotsUrl);
                        pageName = "热门课程";
                        break;
                    case 3:
                        url = getString( R.string.mainGradesUrl);
                        pageName = "好评课程";
                        break;
                    case 4:
                        url = getString( R.string.mainTopsUrl);
                        pageName = "推荐课程";
                        break;
                }

                // The dialog is handed to PageLoadDialogCallback rather than dismissed here, and
                // HttpJsonAsyncTask's own progress is turned off by the first argument false.
                final LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), pageName
                        + "加载中...");

                HttpJsonAsyncTask.startWithProgress(false, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, url, params, null,
                        SessionUtil.getSessionToken((Context) getActivity()), new PageLoadDialogCallback(CcmMainFragment.this, loadingDialog)));
            }
        });

        hotButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores a tap on the already selected hot tab.
                if (2 == category) {
                    return ;
                }

                final Map<String, Object> params = new HashMap<String, Object>();

                page = 1;
                // Category 2 makes the switch pick mainHotsUrl and the 热门课程 dialog text.
                category = 2;
                params.put("page", page);
                params.put("limit", pageSize);
                String url = getString( R.string.mainNewsUrl);
                String pageName = "课程";

                switch (category) {
                    case 1:
                        url = getString( R.string.mainNewsUrl);
                        pageName = "最新课程";
                        break;
                    case 2:
                        url = getString( R.string.mainHotsUrl);
                        pageName = "热门课程";
                        break;
                    case 3:
                        url = getString( R.string.mainGradesUrl);
                        pageName = "好评课程";
                        break;
                    case 4:
                        url = getString( R.string.mainTopsUrl);
                        pageName = "推荐课程";
                        break;
                }

                final LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), pageName+"加载中...");

                HttpJsonAsyncTask.startWithProgress(false, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, url, params, null,
                        SessionUtil.getSessionToken((Context) getActivity()), new PageLoadDialogCallback(CcmMainFragment.this, loadingDialog)));


            }
        });

        goodButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores a tap on the already selected well-rated tab.
                if (3 == category) {
                    return ;
                }

                final Map<String, Object> params = new HashMap<String, Object>();

                page = 1;
                // Category 3 makes the switch pick mainGradesUrl and the 好评课程 dialog text.
                category = 3;
                params.put("page", page);
                params.put("limit", pageSize);
                String url = getString( R.string.mainNewsUrl);
                String pageName = "课程";

                switch (category) {
                    case 1:
                        url = getString( R.string.mainNewsUrl);
                        pageName = "最新课程";
                        break;
                    case 2:
                        url = getString( R.string.mainHotsUrl);
                        pageName = "热门课程";
                        break;
                    case 3:
                        url = getString( R.string.mainGradesUrl);
                        pageName = "好评课程";
                        break;
                    case 4:
                        url = getString( R.string.mainTopsUrl);
                        pageName = "推荐课程";
                        break;
                }

                final LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), pageName+"加载中...");

                HttpJsonAsyncTask.startWithProgress(false, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, url, params, null,
                        SessionUtil.getSessionToken((Context) getActivity()), new PageLoadDialogCallback(CcmMainFragment.this, loadingDialog)));
            }
        });

        topButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores a tap on the already selected recommended tab.
                if (4 == category) {
                    return ;
                }

                final Map<String, Object> params = new HashMap<String, Object>();

                page = 1;
                // Category 4 makes the switch pick mainTopsUrl and the 推荐课程 dialog text.
                category = 4;
                params.put("page", page);
                params.put("limit", pageSize);
                String url = getString( R.string.mainNewsUrl);
                String pageName = "课程";

                switch (category) {
                    case 1:
                        url = getString( R.string.mainNewsUrl);
                        pageName = "最新课程";
                        break;
                    case 2:
                        url = getString( R.string.mainHotsUrl);
                        pageName = "热门课程";
                        break;
                    case 3:
                        url = getString( R.string.mainGradesUrl);
                        pageName = "好评课程";
                        break;
                    case 4:
                        url = getString( R.string.mainTopsUrl);
                        pageName = "推荐课程";
                        break;
                }

                final LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), pageName+"加载中...");

                HttpJsonAsyncTask.startWithProgress(false, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, url, params, null,
                        SessionUtil.getSessionToken((Context) getActivity()), new PageLoadDialogCallback(CcmMainFragment.this, loadingDialog)));

            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {

                // More pages exist while page is below ceil(total / pageSize). With total 40 and
                // pageSize 15, (40 + 14) / 15 = 3, so pull-ups load pages 2 and 3, and the next
                // pull-up only ends the refresh. After a failed load, page and total are both 0
                // and 0 < 0 fails.
                if (page < (total + pageSize - 1) / pageSize) {

                    final Map<String, Object> params = new HashMap<String, Object>();

                    // page is advanced before the request goes out, and the response is left to
                    // PageLoadCallback.
                    page++;
                    params.put("page", page);
                    params.put("limit", pageSize);
                    String url = getString( R.string.mainNewsUrl);

                    // No loading dialog is shown here, and the URL follows the currently selected
                    // category.
                    switch (category) {
                        case 1:
                            url = getString( R.string.mainNewsUrl);
                            break;
                        case 2:
                            url = getString( R.string.mainHotsUrl);
                            break;
                        case 3:
                            url = getString( R.string.mainGradesUrl);
                            break;
                        case 4:
                            url = getString( R.string.mainTopsUrl);
                            break;
                    }

                    HttpJsonAsyncTask.startWithProgress(false, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, url, params, null,
                            SessionUtil.getSessionToken((Context) getActivity()), new PageLoadCallback(CcmMainFragment.this)));

                } else {
                    // With nothing to load, completion is posted so it runs after this listener
                    // returns, which still dismisses the pull-up indicator.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onRefreshComplete();
                        }
                    });
                }

            }

            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads page 1 of the current category without the progress display;
                // see loadData.
                loadData(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count maps the list position to the adapter index: with
                // one header, position 1 is the first course at index 0.
                CoursewareInfo entry = adapter.getItem(position - listView.getRefreshableView().getHeaderViewsCount());

                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // DetailActivity receives the course number under this extra key.
                intent.putExtra("com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no", entry.getCoursewareNo());
                startActivity(intent);

            }
        });

        // The first load shows progress and calls mainUrl; see loadData.
        loadData(true);
        // Scrolls to the top as soon as the view is built; the data itself arrives later,
        // asynchronously.
        listView.getRefreshableView().smoothScrollToPosition(0,0);
        return view;
    }

    /**
     * Writes 第 p 页/共 n 页 into the pull-up (end) loading layout only, with n found by the same
     * rounded-up division as the pull-up check; for example, page 2 and total 40 give 第 2 页/共 3 页.
     */
    final void updatePageLabel() {
        StringBuffer pageLabel = new StringBuffer();
        pageLabel = pageLabel.append("第 ").append(page).append(" 页/共 ").append((total + pageSize - 1) / pageSize).append(" 页");
        listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(pageLabel.toString());
    }

    /**
     * Binds course rows, using ViewHolder.get to keep the looked-up child views on a recycled row.
     * A null average grade shows a zero rating, and a null click count shows 0.
     */
    public class CoursewareInfoAdapter extends ArrayAdapter<CoursewareInfo> {

        public CoursewareInfoAdapter(Context context, List<CoursewareInfo> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //create view
            if( convertView == null)
                convertView = getActivity().getLayoutInflater()
                        .inflate(R.layout.list_item_courseware, parent, false);
            //set data
            ViewHolder holder = ViewHolder.get(convertView);
            CoursewareInfo entry = getItem(position);
            TextView textView = (TextView) holder.findView(R.id.courseware_list_item_titleTextView);
            textView.setText(entry.getCoursewareName());
            textView = (TextView) holder.findView(R.id.courseware_list_item_descTextView);
            textView.setText(entry.getCoursewareDesc());

            // set rating
            RatingBar ratingBar = (RatingBar) holder.findView(R.id.ratingBar);
            ratingBar.setRating(entry.getAvgGradeNum() ==null ? 0 : entry.getAvgGradeNum().floatValue());
            textView = (TextView) holder.findView(R.id.msgTextView);

            // category is read at bind time: rows show the click count for every category except
            // newest, which shows the creation date as yyyy-MM-dd.
            if (category != 1) {
                textView.setText((entry.getTotalClickNum() != null ? entry.getTotalClickNum() : 0) + " 次点击");
            } else {
                textView.setText(DateFormat.format("yyyy-MM-dd", entry.getCreateDate()));
            }

            // load cover image
            ImageView imageView = (ImageView) holder.findView(R.id.courseware_list_item_img);
            // The image is requested only when there is a non-blank path. Otherwise the image a
            // recycled row held before is cleared.
            if(entry.getCoverImgUrl() != null && entry.getCoverImgUrl().trim().length() > 0) {
                // The cover path is appended to imgBaseUrl, and the placeholder shows until Glide
                // finishes loading.
                Glide.with(getActivity())
                        .load(getString(R.string.imgBaseUrl) + entry.getCoverImgUrl())
                        .placeholder(R.drawable.pro_no_img)
                        .into(imageView);
            } else {
                Glide.with(getActivity()).clear(imageView);
            }

            return convertView;
        }
    }



    /**
     * Created when the fragment is constructed, normally on the main thread. loadData posts its
     * response handling through it so the views are touched on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Always reloads page 1. With showLoading true (the first load) it calls mainUrl; with false
     * (a pull-down) it calls the current category's feed URL. Either response is read for top
     * images, the course list and total.
     */
    private void loadData(boolean showLoading){
        final Map<String, Object> params = new HashMap<String, Object>();

        page = 1;
        params.put("page", page);
        params.put("limit",pageSize);
        String url = getString( R.string.mainUrl);

        if (!showLoading) {
            switch (category) {
                case 1:
                    url = getString( R.string.mainNewsUrl);
                    break;
                case 2:
                    url = getString( R.string.mainHotsUrl);
                    break;
                case 3:
                    url = getString( R.string.mainGradesUrl);
                    break;
                case 4:
                    url = getString( R.string.mainTopsUrl);
                    break;
            }
        }

        HttpJsonAsyncTask.startWithProgress(showLoading, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET,url , params, null,
                SessionUtil.getSessionToken((Context) getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback(){

                    public void callback(final boolean success, final String json, HttpJsonAsyncOptions options){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the work once the fragment has detached, since getString,
                                // the adapter and the color lookups all need the activity.
                                if (getActivity() == null) return;

                                // Ends the pull-down spinner whether the request succeeded or
                                // failed.
                                listView.onRefreshComplete();

                                if(success) {

                                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(json);
                                    new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

                                    // indexImgNames maps each image name to an array whose element
                                    // at index 1 is a path under imgBaseUrl. Names and URLs are
                                    // added in the same loop, so index i of one list matches index
                                    // i of the other for TopImageCallback. The strip is left
                                    // unchanged when the object is missing or empty.
                                    com.alibaba.fastjson.JSONObject indexImgs = jsonObject.getJSONObject("indexImgNames");
                                    if (indexImgs != null && !indexImgs.keySet().isEmpty()) {
                                        List<String> imgFileUrlList = new ArrayList<>();
                                        List<String> imgFileNamelist = new ArrayList<>();
                                        for (String imgFileName : indexImgs.keySet()) {
                                            com.alibaba.fastjson.JSONArray arr = indexImgs.getJSONArray(imgFileName);
                                            imgFileUrlList.add(getString(R.string.imgBaseUrl) + arr.get(1));
                                            imgFileNamelist.add(imgFileName);
                                        }

                                        //----------------------------------这里设置顶部大广告-----------------------------------------
                                        topScrollView.setImages(imgFileUrlList, true, 3000L, 3000L, new TopImageCallback(CcmMainFragment.this, imgFileNamelist));
                                    }
                                    // A missing coursewareList can come back as null, so it falls
                                    // back to an empty list and the adapter still gets a list.
                                    List<CoursewareInfo> coursewareInfoList = com.alibaba.fastjson.JSON.parseArray(com.alibaba.fastjson.JSON.toJSONString(jsonObject.getJSONArray("coursewareList")), CoursewareInfo.class);

                                    // total sets the page count used by the pull-up check and the
                                    // page label.
                                    total = jsonObject.getIntValue("total");

                                    if(coursewareInfoList == null) {
                                        coursewareInfoList = new ArrayList<CoursewareInfo>();
                                    }

                                    // A new adapter replaces the old one, so any pages appended
                                    // earlier are dropped and the list holds page 1 only.
                                    adapter = new CoursewareInfoAdapter(getActivity(), coursewareInfoList);

                                    listView.setAdapter(adapter);

                                    // Highlights the tab of the current category.
                                    updateCategoryColors();
                                } else {
                                    // Marks a failed load. updateRefreshLabel then shows 无法获得下一页,
                                    // and pull-ups stop because the page count works out to 0.
                                    page = 0;
                                    total = 0;
                                }
                                // The header timestamp is refreshed on success and on failure
                                // alike.
                                updateRefreshLabel(true);
                            }});
                    }
                }));
    }

    /**
     * With modifiedDate true, stamps 上次更新 and the current time, formatted yyyy-MM-dd HH:mm:ss,
     * into the pull-down (start) layout. The pull-up layout then gets the page label, or a
     * no-next-page message when page is 0.
     */
    final void updateRefreshLabel(boolean modifiedDate) {
        if (modifiedDate) {
            StringBuffer lastUpdateLabel = new StringBuffer();
            lastUpdateLabel = lastUpdateLabel.append("上次更新 ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date()));

            listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lastUpdateLabel.toString());
        }

        if (page > 0) {
            updatePageLabel();
        } else {
            listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("无法获得下一页");
        }

    }

    /**
     * Greys all four tabs first, so only the current category's tab ends up in light_orange.
     */
    final void updateCategoryColors() {
        newButton.setTextColor(Color.LTGRAY);
        hotButton.setTextColor(Color.LTGRAY);
        goodButton.setTextColor(Color.LTGRAY);
        topButton.setTextColor(Color.LTGRAY);

        switch(category) {
            case 1:
                newButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_orange));
                break;
            case 2:
                hotButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_orange));
                break;
            case 3:
                goodButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_orange));
                break;
            case 4:
                topButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_orange));
                break;
        }

    }

    /**
     * 1 newest, 2 hot, 3 well-rated, 4 recommended, as the tab handlers map them. It starts at 1,
     * so the first tap on the newest tab is ignored.
     */
    private int category = 1;
    /**
     * Sent as limit with every request and used as the divisor for the page count.
     */
    private int pageSize = 15;
    /**
     * page is the last page requested (0 after a failed load) and total is the item count read
     * from the response; both are package-visible rather than private.
     */
    int page, total;
    private TextView newButton;
    private TextView hotButton;
    private TextView goodButton;
    private TextView topButton;
    PullToRefreshListView listView;
    CoursewareInfoAdapter adapter;
}
