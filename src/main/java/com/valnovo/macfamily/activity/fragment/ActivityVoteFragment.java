/*
 * Shows a paged, pull-to-refresh list of survey papers fetched from the server, with a status icon
 * for each paper. loadPapers posts the current `page` and `pageSize`. Its callback replaces the
 * adapter data on page 1 or appends on later pages, then compares `loadedCount` with `totalCount`.
 * From that it either adds a "no more" footer or schedules the next load-more step. `onRefresh`
 * and a matching activity result reset `page` to 1, load-more increments it, and a failed request
 * steps it back. VoteAdapter turns each PaperHead into a row with image, title tag, dates,
 * attendance and state.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.util.AppInfo;
import com.valnovo.macfamily.util.ErrorReporter;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.valnovo.macfamily.util.http.HttpRequestBuilder;
import com.valnovo.macfamily.view.RecycyerView.DividerItemDecoration;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registered in setupViews as both the adapter's load-more listener and the swipe layout's refresh
 * listener, so both gestures end in loadPapers with a different `page`.
 */
public class ActivityVoteFragment extends BaseToolbarFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private List<PaperHead> papers;
    /**
     * `page` is 1-based and is sent as "page". `pageSize` is sent as "limit" and also given to
     * openLoadMore. `totalCount` is read from the first record of each non-empty response.
     */
    private int page = 1, pageSize = 20, totalCount;
    /**
     * Inflated the first time everything is loaded, then reused as the footer on later refreshes.
     */
    private View notLoadingView;
    /**
     * loadedCount is the number of items loaded so far, and the "all loaded" test compares it
     * with totalCount.
     */
    int loadedCount;
    VoteAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.contribute_swipe);
        return rootView;
    }

    @Override
    protected void initData() {
        // `papers` is created here and handed to VoteAdapter in setupViews, so setupViews running
        // before initData would give the adapter a null list.
        papers = new ArrayList<>();
        setHasOptionsMenu(true);
    }

    @Override
    protected void loadData() {
        loadPapers();
    }

    @Override
    protected void setupViews() {
        recyclerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_paper_main));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        adapter = new VoteAdapter(papers);

        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(true);

        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this);
        // Load-more is armed here once and re-armed in the loadPapers callback after every
        // successful response.
        adapter.openLoadMore(pageSize, true);

        // A full-size text view used as the adapter's empty view, shown while the list has no
        // rows.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.normal_font));
        textView.setTextSize(16);
        textView.setText(getString(R.string.no_data));
        textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        textView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(textView);
        // The click listener receives this fragment.
        adapter.setOnRecyclerViewItemClickListener(new VoteItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Uses whatever `page` holds when called, so callers set it first: onRefresh and
     * onActivityResult set it to 1, and onLoadMoreRequested increments it.
     */
    public void loadPapers() {
        HttpRequestBuilder builder = new HttpRequestBuilder(getActivity());
        builder.setUrl(Urls.queryPaperHeadByDeptNo.getValue());
        builder.json();
        builder.post();
        builder.addParam("page", page);
        builder.addParam("limit", pageSize);
        builder.setToken(SessionUtil.getToken(getContext()));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions params) {
                if (success) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                    JSONArray papersJson = jsonObject.getJSONArray("paperHeadList");
                    List<PaperHead> paperHeads;
                    if (papersJson != null && papersJson.size() > 0) {
                        // The date format lets Gson parse server timestamps of the form
                        // yyyy-MM-dd'T'HH:mm:ss into the Date fields of PaperHead.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd\'T\'HH:mm:ss").create();
                        paperHeads = gson.fromJson(papersJson.toJSONString(), new TypeToken<List<PaperHead>>() {
                        }.getType());
                        // Only the first record's total is read. On an empty page `totalCount`
                        // keeps its previous value (0 before any data), so an empty first page
                        // gives 0 >= 0 and shows the footer.
                        totalCount = paperHeads.get(0).getTotalCount();
                    } else {
                        paperHeads = new ArrayList<>();
                    }
                    try {
                        // Page 1 replaces the rows and restarts the count. Later pages append, and
                        // their size is added to `loadedCount`.
                        if (page == 1) {
                            adapter.setNewData(paperHeads);
                            loadedCount = paperHeads.size();
                        } else {
                            adapter.notifyDataChangedAfterLoadMore(paperHeads, true);
                            loadedCount += paperHeads.size();
                        }
                        // Clearing footers first keeps the "no more" view from being added twice
                        // across refreshes.
                        adapter.removeAllFooterView();
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.openLoadMore(pageSize, true);
                        // Example with `totalCount` 45 and `pageSize` 20: `loadedCount` becomes
                        // 20, then 40, then 45. Only after the third page does this branch disable
                        // load-more and show the footer.
                        if (loadedCount >= totalCount) {
                            if (notLoadingView == null) {
                                notLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, null);
                            }
                            adapter.notifyDataChangedAfterLoadMore(false);
                            adapter.addFooterView(notLoadingView);
                        } else {
                            // The runnable is built with this fragment and posted on the calling
                            // thread's Looper to run one second later.
                            new Handler().postDelayed(new LoadMoreRunnable(ActivityVoteFragment.this), 1000);
                        }
                    } catch (Exception e) {
                        // Any exception during the adapter updates above ends here, and a toast is
                        // shown through `MainActivity.instance`.
                        Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On failure the spinner stops and the earlier `page++` is undone, so the next
                    // load-more asks for the same page again. Page 1 is never lowered.
                    swipeRefreshLayout.setRefreshing(false);
                    if (page > 1) {
                        page--;
                    }
                }
            }
        });
        builder.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code 2012 with RESULT_OK reloads the list, starting again from page 1.
        if (requestCode == 2012) {
            page = 1;
            loadPapers();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 【投票箱】---适配器
     */
    public class VoteAdapter extends BaseQuickAdapter<PaperHead> {


        /**
         * Rows use `list_vote_item`. The list passed in is the fragment's `papers` list.
         */
        public VoteAdapter(List<PaperHead> data) {
            super(R.layout.list_vote_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaperHead item) {
            int position = helper.getLayoutPosition();
            int headerLayoutCount = getHeaderLayoutCount();
            // Only the date part is shown for the start and end dates.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            RoundedImageView imgVote = ((RoundedImageView) helper.getView(R.id
                    .imgView));
            // A null URL counts as empty. Surrounding spaces are trimmed before the length test.
            String paperImgUrl = item.getImageUrl() == null ? "" : item.getImageUrl().trim();
            if (paperImgUrl.length() > 0) {
                // The image is sized 4 by 3 units of 30dp. If dip2px returns 60 px, the image
                // becomes 240 by 180 px.
                int imgWidth = AppInfo.dip2px(ActivityVoteFragment.this.getContext(), 30.0F);
                String urlBase = Urls.baseLoad.getValue();
                // Splitting at the last slash and joining the two halves again yields the trimmed
                // path unchanged. For "a/b.jpg" the parts are "a/" and "b.jpg", and the URL is the
                // base plus "qss/a/b.jpg". A path without a slash skips both loading and resizing.
                int slashIndex = paperImgUrl.lastIndexOf("/");
                if (slashIndex > -1) {
                    String prefix = paperImgUrl.substring(0, slashIndex + 1);
                    String suffix = paperImgUrl.substring(slashIndex + 1);
                    String fullUrl = urlBase + "qss/" + prefix + suffix;
                    // only the placeholder is shown instead of the remote image
                    if (!ErrorReporter.isWifiConnected(ActivityVoteFragment.this.getContext())
                            && UserUtil.isSaveDataMode(ActivityVoteFragment.this.getContext())) {
                        Glide.with(ActivityVoteFragment.this.getContext()).load(Integer.valueOf(R.drawable.emptyimage_s)).into(imgVote);
                    } else {
                        // The remote image falls back to the same placeholder if loading fails.
                        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> c1 = Glide.with(ActivityVoteFragment.this.getContext()).load(Uri.parse(fullUrl));
                        c1.error(R.drawable.emptyimage_s);
                        c1.into(imgVote);
                    }
                    ViewGroup.LayoutParams layoutParams = imgVote.getLayoutParams();
                    layoutParams.width = imgWidth * 4;
                    layoutParams.height = imgWidth * 3;
                    imgVote.setLayoutParams(layoutParams);
                }
            } else {
                // With no image URL the view is cleared and shrunk to 0 by 0, so a recycled row
                // shows no picture from a previous item.
                imgVote.setImageDrawable(null);
                ViewGroup.LayoutParams layoutParams = imgVote.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.height = 0;
                imgVote.setLayoutParams(layoutParams);
            }
            String isRealName;
            // Only the exact value "Y" selects the real-name tag. Any other value, null included,
            // selects the anonymous tag.
            if ("Y".equals(item.getIsRealName())) {
                isRealName = "[实名调查]";
            } else {
                isRealName = "[匿名调查]";
            }
            SpannableString paperTitle = new SpannableString(new StringBuilder()
                    .append(isRealName)
                    .append(item.getPaperTitle()).toString());
            // Both spans cover only the tag prefix, from 0 to its length, so the title that
            // follows keeps the default size and color.
            paperTitle.setSpan(new AbsoluteSizeSpan(25), 0, isRealName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            paperTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#842F4F")), 0, isRealName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Null fields show as an empty target, "暂无" for missing dates, and 0 participants.
            helper.setText(R.id.paperTitle, paperTitle)/*问卷题目*/
                    .setText(R.id.target, item.getTarget() == null
                            ? "" : item.getTarget())/*问卷对象*/
                    .setText(R.id.startDate, item.getStartDate() == null
                            ? "暂无" : sdf.format(item.getStartDate()))/*开始日期*/
                    .setText(R.id.endDate, item.getEndDate() == null
                            ? "暂无" : sdf.format(item.getEndDate()))/*结束日期*/
                    .setText(R.id.paperAttendance, new StringBuilder()
                            .append("已有")
                            .append(item.getAttendance() == null ?
                                    0 : item.getAttendance())
                            .append("人参与").toString());
            final ImageView imgState = (ImageView) helper.getView(R.id.imgState);
            // The state compares the current time with the start day at 00:00:00 and the end day
            // at 23:59:59. These are set on the item's own Date objects, which the getTime calls
            // read back.
            long LocalTime = new Date().getTime();
            Date startDate = item.getStartDate();
            Date endDate1 = item.getEndDate();
            if (item.getStartDate() != null && item.getEndDate() != null) {
                startDate.setHours(00);
                startDate.setMinutes(00);
                startDate.setSeconds(00);
                endDate1.setHours(23);
                endDate1.setSeconds(59);
                endDate1.setMinutes(59);
                long beginVoteTimeLong = item.getStartDate().getTime();
                long endVoteTimeLong = item.getEndDate().getTime();
                // Before the start gives state "0". Strictly between start and end gives "1".
                // Every other case gives "2", including the exact start millisecond. The state is
                // written back into the item, and nothing is set when either date is null.
                if (LocalTime < beginVoteTimeLong) {
                    imgState.setImageResource(R.drawable.will_begin);
                    item.setStatus("0");
                } else if (LocalTime > beginVoteTimeLong && LocalTime < endVoteTimeLong) {
                    imgState.setImageResource(R.drawable.processing);
                    item.setStatus("1");
                } else {
                    imgState.setImageResource(R.drawable.complete);
                    item.setStatus("2");
                }
            }
        }
    }

    /**
     * `page` is raised before the request. The failure branch of loadPapers lowers it again.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        loadPapers();
    }

    /**
     * Resetting `page` to 1 makes the callback replace the rows instead of appending.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadPapers();
    }
}
