/*
 * Shows the user's study records as a paged list under a total-study-time header. loadPage fetches
 * one page at a time. Page 1 sets totalCount and totalStudyLength and installs a StuLogAdapter
 * over the stuLogs list, while later pages append to that same list and notify the adapter.
 * Scrolling to the end requests the next page, and returning with RESULT_OK from a detail screen
 * fetches every loaded row again through StuLogSyncCallback. The loading flag stops these requests
 * from overlapping.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.DetailActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.UserStuLog;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.ViewHolder;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.valnovo.macfamily.util.DisplayUtil;
import com.valnovo.macfamily.util.NumberUtil;

public class StuLogFragment extends CcmFragment {
    /**
     * Set in onCreate and used as the context for requests, the token, inflation and Glide.
     */
    FragmentActivity activity;
    /**
     * Created on the fragment's thread and used to post the adapter refresh after a later page is
     * appended.
     */
    private Handler handler = new Handler();
    ListView listView;
    /**
     * True from sending a request until its callback runs.
     */
    boolean loading = false;
    /**
     * Number of the last page requested. It stays 0 until the first loadPage, which keeps the
     * scroll listener idle before then.
     */
    private int page = 0;
    private int pageSize = 10;
    private View rootView;
    /**
     * The adapter wraps this list itself, so both callbacks change it in place rather than
     * replacing it.
     */
    List<UserStuLog> stuLogs;
    TextView totalTimeView;
    /**
     * Total record count reported by the server with page 1. A value of 0 means unknown and lets
     * any page request through.
     */
    int totalCount;
    long totalStudyLength;



    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 is the detail screen opened from a list row.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Covers every row loaded so far; for example, 3 pages of 10 give a limit of 30.
                int limit = this.page * this.pageSize;
                if (!this.loading) {
                    this.loading = true;
                    int i = this.totalCount;
                    // This reloads when the total is unknown or gives at least one page of the
                    // size "limit". For example, a total of 25 with a limit of 30 gives
                    // (25+29)/30 = 1, so the reload happens.
                    if (i == 0 || 1 <= (((i + limit) - 1) / limit)) {
                        // Page 1 of the larger limit is fetched while page keeps the number of
                        // pages loaded, so later scrolling continues after them.
                        HashMap hashMap = new HashMap();
                        hashMap.put("page", Integer.valueOf(1));
                        hashMap.put("limit", Integer.valueOf(limit));
                        HttpJsonAsyncTask.startWithProgress(true, this.activity, new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, getString(R.string.queryStuLogUrl), hashMap, null, AppUtil2.getToken(this.activity), new StuLogSyncCallback(this)));
                        // loading stays true here until StuLogSyncCallback clears it.
                        return;
                    }
                    // Reached only when no request was sent, so the flag is reset to keep later
                    // loads possible.
                    this.loading = false;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("学习记录");
        // Kept for later use as a context, after super.onCreate has run.
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        this.rootView = inflater.inflate(R.layout.fragment_stu_log, container, false);
        this.listView = (ListView) this.rootView.findViewById(R.id.stuLogListView);
        View emptyView = this.rootView.findViewById(R.id.myEmpty);
        // The empty view shows whenever the list has no rows.
        this.listView.setEmptyView(emptyView);
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override // android.widget.AbsListView.OnScrollListener
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override // android.widget.AbsListView.OnScrollListener
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires when the last row is visible, page 1 has already been requested, and
                // page is below ceil(totalCount/pageSize). A total of 25 gives 3 pages, so pages 2
                // and 3 load and the list then stops. With totalCount still 0 the page count is 0
                // and nothing loads. onScroll fires repeatedly, and the loading check in loadPage
                // drops the duplicate calls.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && StuLogFragment.this.page > 0 && StuLogFragment.this.page < ((StuLogFragment.this.totalCount + StuLogFragment.this.pageSize) - 1) / StuLogFragment.this.pageSize) {
                    StuLogFragment.this.loadPage(StuLogFragment.this.page + 1, StuLogFragment.this.pageSize);
                }
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position indexes stuLogs directly, because the adapter wraps that same list
                // and the list has no header rows.
                UserStuLog userStuLog = StuLogFragment.this.stuLogs.get(position);
                Intent intent = new Intent(StuLogFragment.this.activity, DetailActivity.class);
                intent.putExtra("com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no", userStuLog.getCoursewareNo());
                // Started with request code 1 so that a RESULT_OK return triggers the reload in
                // onActivityResult.
                StuLogFragment.this.startActivityForResult(intent, 1);
            }
        });
        this.totalTimeView = (TextView) this.rootView.findViewById(R.id.stu_log_time_count);
        // Created before the first load so the page-1 callback can fill it and hand it to the
        // adapter.
        this.stuLogs = new ArrayList();
        loadPage(1, this.pageSize);
        return this.rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action-bar Up button.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        getActivity().finish();
        return true;
    }

    /**
     * Binds one UserStuLog to each row. The resource id passed to the superclass is 0 because
     * getView inflates the row layout itself.
     */
    public class StuLogAdapter extends ArrayAdapter<UserStuLog> {
        public StuLogAdapter(List<UserStuLog> userStuLogs) {
            super(StuLogFragment.this.activity, 0, userStuLogs);
        }

        @Override // android.widget.ArrayAdapter, android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is supplied, and ViewHolder caches
            // the child lookups.
            if (convertView == null) {
                convertView = StuLogFragment.this.activity.getLayoutInflater().inflate(R.layout.list_item_stu_log, parent, false);
            }
            ViewHolder holder = ViewHolder.get(convertView);
            UserStuLog userStuLog = getItem(position);
            ((TextView) holder.findView(R.id.courseware_list_item_title)).setText(userStuLog.getCoursewareName());
            ((TextView) holder.findView(R.id.courseware_list_item_date)).setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", userStuLog.getStuTime()));
            ((TextView) holder.findView(R.id.courseware_list_item_score)).setText(userStuLog.getStuScore() + "");
            TextView rateWidth = (TextView) holder.findView(R.id.courseware_list_item_rate_width);
            TextView rateView = (TextView) holder.findView(R.id.courseware_list_item_rate);
            int progress = userStuLog.getStuRate();
            // The rate bar scales 0–100 percent onto 0–120, converted by DisplayUtil.dip2px with the activity
            // as context.
            int width = DisplayUtil.dip2px((Context) StuLogFragment.this.activity, (progress * 120) / 100);
            rateView.setText(progress + "%");
            rateWidth.getLayoutParams().width = width;
            TextView durationView = (TextView) holder.findView(R.id.courseware_list_item_time_length);
            // Both branches set the visibility, because a recycled row may still carry the other
            // state.
            if (userStuLog.getTotalStudyLength() == null || userStuLog.getTotalStudyLength().longValue() <= 0) {
                convertView.findViewById(R.id.stu_time_length).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.stu_time_length).setVisibility(View.VISIBLE);
                durationView.setText(NumberUtil.formatStudyTime(userStuLog.getTotalStudyLength()));
            }
            TextView scoreStatus = (TextView) holder.findView(R.id.courseware_list_item_score_state);
            TextView status = (TextView) holder.findView(R.id.courseware_list_item_state);
            // Status codes "0" to "5" each map to a label, and any other value, null included,
            // shows "未知".
            String status2 = "0".equals(userStuLog.getStatus()) ? "学习中" : "1".equals(userStuLog.getStatus()) ? "学习完毕" : "2".equals(userStuLog.getStatus()) ? "考试不通过" : "3".equals(userStuLog.getStatus()) ? "考试通过" : "4".equals(userStuLog.getStatus()) ? "考试完毕" : "5".equals(userStuLog.getStatus()) ? "已抛转" : "未知";
            // Only statuses "5" and "3" show "已获得"; all others show "未获得".
            scoreStatus.setText("5".equals(userStuLog.getStatus()) || "3".equals(userStuLog.getStatus()) ? "已获得" : "未获得");
            status.setText(status2);
            ImageView imageView = (ImageView) holder.findView(R.id.courseware_list_item_img);
            // A null or blank cover path clears the view, so a recycled row does not keep another
            // record's image.
            if (!(userStuLog.getCoverImgUrl() == null || userStuLog.getCoverImgUrl().trim().length() <= 0)) {
                // The full URL is the imgBaseUrl string resource followed by the record's path,
                // and pro_no_img is shown if loading fails.
                com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(StuLogFragment.this.activity).load(StuLogFragment.this.getString(R.string.imgBaseUrl) + userStuLog.getCoverImgUrl());
                requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.pro_no_img));
                requestBuilder.into(imageView);
            } else {
                com.bumptech.glide.Glide.with(StuLogFragment.this.activity).clear(imageView);
            }
            return convertView;
        }
    }

    /**
     * Requests one page of study records and sends the reply to the callback below. The call is
     * dropped while another request is in flight.
     */
    private void loadPage(int pageNo, int limit) {
        if (!this.loading) {
            this.loading = true;
            int i = this.totalCount;
            // The request is sent while the total is unknown (0) or pageNo is at most
            // ceil(total/limit). For example, with a total of 25 and a limit of 10, pages 1, 2
            // and 3 are sent.
            if (i == 0 || pageNo <= (((i + limit) - 1) / limit)) {
                // page is set before sending, so the callback's page == 1 test refers to this
                // request.
                this.page = pageNo;
                HashMap hashMap = new HashMap();
                hashMap.put("page", Integer.valueOf(pageNo));
                hashMap.put("limit", Integer.valueOf(limit));
                HttpJsonAsyncTask.startWithProgress(true, this.activity, new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, getString(R.string.queryStuLogUrl), hashMap, null, AppUtil2.getToken(this.activity), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                    @Override // com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback
                    public void callback(boolean isOk, String msg, HttpJsonAsyncOptions task) {
                        // Cleared on success and failure alike, so a failed page can be requested
                        // again.
                        StuLogFragment.this.loading = false;
                        JSONObject jsonObject = JSON.parseObject(msg);
                        if (isOk) {
                            new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                            List<UserStuLog> stuLogs = JSON.parseArray(JSON.toJSONString(jsonObject.getJSONArray("userStuLog")), UserStuLog.class);
                            // The first page sets the totals and creates the adapter. Later pages
                            // only append rows.
                            if (StuLogFragment.this.page == 1) {
                                StuLogFragment.this.totalCount = jsonObject.getIntValue("total");
                                StuLogFragment.this.totalStudyLength = jsonObject.getLongValue("userStudyLength");
                                // The header text is only written when the total length is
                                // nonzero, so a zero total leaves it unchanged.
                                if (StuLogFragment.this.totalStudyLength != 0) {
                                    StuLogFragment.this.totalTimeView.setText(new StringBuilder("您的总学习时长: ").append(NumberUtil.formatStudyTime(Long.valueOf(StuLogFragment.this.totalStudyLength))).toString());
                                }
                                if (!(stuLogs == null || stuLogs.isEmpty())) {
                                    StuLogFragment.this.stuLogs.addAll(stuLogs);
                                }
                                if (StuLogFragment.this.stuLogs != null) {
                                    // A new adapter is installed each time page 1 loads.
                                    StuLogFragment.this.listView.setAdapter(new StuLogAdapter(StuLogFragment.this.stuLogs));
                                    return;
                                }
                                return;
                            }
                            if (!(stuLogs == null || stuLogs.isEmpty())) {
                                for (UserStuLog stuLog : stuLogs) {
                                    StuLogFragment.this.stuLogs.add(stuLog);
                                }
                                // The refresh is posted to a later message. The cast expects that
                                // page 1 has already installed a StuLogAdapter.
                                StuLogFragment.this.handler.post(new Runnable() {

                                    public void run() {
                                        ((StuLogAdapter) StuLogFragment.this.listView.getAdapter()).notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                }));
                return;
            }
            this.loading = false;
        }
    }
}
