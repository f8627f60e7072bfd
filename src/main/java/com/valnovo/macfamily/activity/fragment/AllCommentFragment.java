/*
 * Shows the paged rating comments for one courseware item in a pull-to-refresh ListView. onCreate
 * reads `coursewareNo` from the arguments and builds CommentAdapter over the shared `grades` list.
 * onCreateView wires pull-down to reload page 1 and pull-up to fetch the next page, then makes the
 * first request. loadComments' callback clears or appends rows, chooses the pull mode from loaded
 * count versus server total, and swaps an "all loaded" footer. It then updates the labels and
 * notifies the wrapped adapter.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.CoursewareGradeLog;
import com.valnovo.macfamily.util.Backend;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.ViewHolder;
import com.valnovo.macfamily.util.http.HttpRequestBuilder;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AllCommentFragment extends BaseFragment {
    private PullToRefreshListView listView;
    /**
     * coursewareNo belongs to each instance and names the item whose ratings it shows.
     */
    private String coursewareNo;
    private List<CoursewareGradeLog> grades;
    private CommentAdapter adapter;
    /**
     * `page` starts at 1 and `pageSize` at 10, both set in onCreate.
     */
    private int page, pageSize;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        // A result OK for request code 0 reloads with the current `page` value, which is not reset
        // here.
        if (requestCode == 0) {
            loadComments();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = 1;
        pageSize = 10;
        getActivity().setTitle("课程评论");
        // The fragment expects its arguments to be set before onCreate. A missing key leaves
        // `coursewareNo` null, and it is sent as is.
        coursewareNo = getArguments().getString("coursewareNo");
        grades = new ArrayList<>();
        // The adapter wraps `grades` itself, so the callback's clear and addAll calls change what
        // the list shows.
        adapter = new CommentAdapter(getActivity(), grades);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_comment, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_comment);

        TextView emptyTextView = new TextView(getActivity());
        emptyTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyTextView.setTextSize(20);
        emptyTextView.setGravity(Gravity.CENTER);
        emptyTextView.setText("暂无记录");
        emptyTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));

        // The text view is shown by the pull-to-refresh list whenever the adapter has no rows.
        listView.setEmptyView(emptyTextView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, and the callback appends it. Pull-down resets to
                // page 1, and the callback clears first.
                page++;
                loadComments();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadComments();
            }
        });
        listView.setAdapter(adapter);

        // The first request runs each time the view is created.
        loadComments();
        return rootView;
    }

    public void loadComments() {
        HttpRequestBuilder builder = new HttpRequestBuilder(getActivity());
        builder.post();
        builder.setUrl(Backend.url(getString(R.string.queryCoursewareUserGradesByPage)));
        builder.setToken(SessionUtil.getToken((Context) getActivity()));
        builder.setLoadingText("查询中...");
        builder.addParam("page", page);
        builder.addParam("limit", pageSize);
        builder.addParam("coursewareNo", (Object) coursewareNo);
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions params) {
                // The refresh animation is stopped before the success check, so it ends on
                // failures too.
                listView.onRefreshComplete();
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    JSONArray gradeLogsArray = jsonObject.getJSONArray("coursewareGradeLogs");
                    // A missing `coursewareGradeLogs` array counts as an empty page, and a missing
                    // "total" counts as 0.
                    List<CoursewareGradeLog> gradeList = gradeLogsArray != null ?
                            JSON.parseArray(JSON.toJSONString(gradeLogsArray), CoursewareGradeLog.class) :
                            new ArrayList<CoursewareGradeLog>();

                    if(page == 1){
                        grades.clear();
                    }
                    Integer total = jsonObject.getInteger("total") != null ? jsonObject.getInteger("total") : 0;
                    grades.addAll(gradeList);
                    int count = grades.size();

                    // Example with total 25: after page 1 (10 rows) both pull directions are
                    // allowed. After page 3 (25 rows) only pull-down remains. No rows at all
                    // disables pulling.
                    if (grades.isEmpty()) {
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else if (count < total) {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    // The ListView wraps the adapter in a HeaderViewListAdapter when headers or
                    // footers exist. For footer positions, getView returns the footer view itself,
                    // so its tag can be checked.
                    HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getRefreshableView().getAdapter();
                    int headerSize = listView.getRefreshableView().getHeaderViewsCount();
                    int footerSize = listView.getRefreshableView().getFooterViewsCount();
                    int localDataSize = grades.size();
                    if (footerSize > 0) {
                        // The scan starts one row before the footers. With 1 header, 20 rows and 1
                        // footer, `i` runs from 20 to 21. Any view tagged "footernomoremsg" is
                        // removed, so at most one such footer stays.
                        for (int i = headerSize + localDataSize - 1; i < headerSize + localDataSize + footerSize; i++) {
                            View view = adapter.getView(i, null, null);
                            if ("footernomoremsg".equals(view.getTag())) {
                                listView.getRefreshableView().removeFooterView(view);
                            }
                        }
                    }
                    // The pull-up label shows the page count rounded up. With total 25 and
                    // `pageSize` 10 it is (25+9)/10 = 3, so page 2 reads "第2页/共3页".
                    if (total > count) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("第").append(page).append("页").append("/共").append((total + pageSize - 1) / pageSize)
                                .append("页");
                        listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(sb.toString());
                    } else {
                        // When everything is loaded, pull-up is switched off and a non-selectable
                        // footer with "已加载全部数据" is added.
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        LinearLayout nomoreView = new LinearLayout(getContext());
                        nomoreView.setTag("footernomoremsg");
                        nomoreView.setBackgroundColor(Color.LTGRAY);
                        nomoreView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                AbsListView.LayoutParams.WRAP_CONTENT));
                        nomoreView.setGravity(Gravity.CENTER);
                        nomoreView.setPadding(10, 10, 10, 10);
                        TextView validityText = new TextView(getContext());
                        LinearLayout.LayoutParams layoutParamsTemp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        validityText.setLayoutParams(layoutParamsTemp);
                        validityText.setTextSize(16);
                        validityText.setText("已加载全部数据");
                        nomoreView.addView(validityText);

                        listView.getRefreshableView().addFooterView(nomoreView, null, false);
                    }
                    // A first-page load stamps the pull-down label with the current time. A later
                    // page scrolls 20 px over 1500 ms so the newly appended rows come into view.
                    if(page == 1) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                Locale.CHINA);
                        ILoadingLayout label = listView.getLoadingLayoutProxy(true, false);
                        label.setLastUpdatedLabel("上次更新:" + sdf.format(new Date()));
                    } else {
                        listView.getRefreshableView().smoothScrollBy(20, 1500);
                    }
                    ((BaseAdapter)((HeaderViewListAdapter)listView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                }
            }
        });
        builder.execute();
    }

    public class CommentAdapter extends ArrayAdapter<CoursewareGradeLog> {
        public CommentAdapter(Context context, List<CoursewareGradeLog> lists) {
            // The resource id is 0 because getView inflates `list_item_grade_log` itself.
            super(context, 0, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused. A new one is inflated only when none is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_grade_log, parent, false);
            }
            ViewHolder holder = ViewHolder.get(convertView);
            ImageView userImge = (ImageView) holder.findView(R.id.user_image);
            TextView userNoText = (TextView) holder.findView(R.id.user_no_log);
            RatingBar userRatingBar = (RatingBar) holder.findView(R.id.user_evalution_rating);
            TextView evolutionText = (TextView) holder.findView(R.id.user_evolution_content);
            TextView dateText = (TextView) holder.findView(R.id.evolution_date);

            CoursewareGradeLog grade = getItem(position);
            String empSex = grade.getEmpSex();
            // The portrait loads only when a path exists. On error it falls back to the female
            // image when `empSex` is "0` and to the male image for every other value.
            if (grade.getPortraitPath() != null) {
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> c1 = Glide.with(getActivity())
                        .load(getString(R.string.imgBaseUrl) + grade.getPortraitPath());
                c1.error("0".equals(empSex) ? R.drawable.user_female_large : R.drawable.user_male_large);
                c1.into(userImge);
            }
            // Shows the creator value, followed by "-" and the employee name when the name is not
            // null.
            userNoText.setText(new StringBuilder().append(grade.getCreater())
                    .append(grade.getEmpName() != null ? "-" + grade.getEmpName() : "").toString());
            userRatingBar.setRating(grade.getScoreNum());
            // The leading spaces indent the comment text within its row.
            evolutionText.setText("        " + grade.getCommentContent());
            dateText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(grade.getCreateDate()));
            return convertView;
        }
    }
}
