/*
 * Shows a paged, pull-to-refresh list of follow requests for the signed-in member, each row with
 * an avatar, a name, a fixed message and a status button. onCreateView builds the views and starts
 * a member lookup by employee number. onResume, a pull refresh (which resets the page to 1) and
 * the adapter's load-more (which adds 1 to the page) all call loadFollowers. loadFollowers posts
 * the member id, page, page size and type "1", parses datFollowerList into DatingFollower rows
 * with Gson and hands them to the adapter with the total count. pageNum and the followers list are
 * shared by all of these paths.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.DatingFollower;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowerListFragment extends NavigableFragment {

    /**
     * Backing list given to the adapter in onCreate and cleared at the start of every successful
     * reply.
     */
    private List<DatingFollower> followers;
    private FollowerAdapter adapter;
    /**
     * Package-private, so other classes in this package can reach it; its datingMemberId is sent
     * with every follower request.
     */
    DatingMember member;
    /**
     * pageNum is the 1-based page sent as "page"; pageSize is fixed at 10 in onCreate.
     */
    private int pageNum, pageSize;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyText;

    public FollowerListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs once per fragment instance, so the list and adapter
        // outlive a rebuilt view.
        followers = new ArrayList<>();
        // Starts as an empty member, so its id is null in any request made before
        // DatingMemberCallback fills it in.
        member = new DatingMember();
        adapter = new FollowerAdapter(followers);
        pageNum = 1;
        pageSize = 10;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_msg_follower_mine, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.follower_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.follower_recycler_view);

        // The spinner's end offset is 24dp converted to pixels; at a density of 3.0 that is 72 px.
        refreshLayout.setProgressViewOffset(false, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadFollowers();
            }
        });

        emptyText = (TextView) view.findViewById(R.id.empty_text);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The load-more listener moves the request to the next page, so each call to loadFollowers
        // asks for one page beyond the last.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum = pageNum + 1;
                loadFollowers();
            }
        });

        // Looks up the member record for the signed-in employee number, and hands the reply to
        // DatingMemberCallback together with this fragment.
        String userNo = AppUtil2.getUserNo((Context) getActivity());
        String employeeInfourl = Urls.queryMemberByEmpNo.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("empNo", userNo);
        HttpJsonAsyncOptions taskOptions = new HttpJsonAsyncOptions(false, null, false,
                RequestType.POST, employeeInfourl, params, token, new DatingMemberCallback(this));
        HttpJsonTask.launch(getActivity(), taskOptions);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whatever page pageNum holds at the time. After two load-more calls it fetches
        // page 3, not page 1.
        loadFollowers();
    }

    public void loadFollowers() {
        String url = Urls.queryMatchList.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("datingMemberId", member.getDatingMemberId());
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        params.put("type", "1");
        // Posted to the layout's queue, so the spinner is switched on from the UI thread once the
        // view has been laid out, even on the first onResume right after onCreateView.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        HttpJsonAsyncOptions taskOptions = new HttpJsonAsyncOptions(false, null, false,
                RequestType.POST, url, params, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String body, HttpJsonAsyncOptions taskOptions) {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(body);
                    // Dates in the rows are parsed in the form yyyy-MM-ddTHH:mm:ss, with no zone
                    // part.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    JSONArray followerArray = jsonObject.getJSONArray("datFollowerList");
                    followers.clear();
                    if (followerArray != null && followerArray.size() > 0) {
                        followers = gson.fromJson(followerArray.toJSONString(),
                                new TypeToken<List<DatingFollower>>(){}.getType());
                        // The total is read from the first row only. Each row is taken to carry
                        // the same total for the whole result set, which the adapter receives
                        // along with pageNum and pageSize.
                        int totalItemNum = followers.get(0).getTotalCount();
                        // Only a non-empty page reaches the adapter and brings back the list view.
                        // An empty page after a failed parse check falls through to the
                        // empty-state branch only on page 1.
                        adapter.refreshAdapterData(pageNum, pageSize, totalItemNum, followers);
                        emptyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else if (pageNum == 1) {
                        // An empty first page shows the empty state; an empty load-more page
                        // keeps the rows of earlier pages.
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // The spinner is hidden 1000 ms after any reply, whether it succeeded or failed.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        HttpJsonTask.launch(getActivity(), taskOptions);
    }

    /**
     * Extends the raw BaseQuickAdapter, so convert receives an Object and casts it to
     * DatingFollower itself.
     */
    public class FollowerAdapter extends BaseQuickAdapter {
        final FollowerListFragment fragment = FollowerListFragment.this;

        public FollowerAdapter(@Nullable List<DatingFollower> data) {
            super(R.layout.list_item_follower_layout, data);
            // mContext is set to the host activity rather than taken from the adapter's base
            // setup.
            mContext = getActivity();
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            DatingFollower follower = (DatingFollower) item;
            LinearLayout itemLayout = (LinearLayout) helper.getView(R.id.item_layout);
            ImageView image = (ImageView) helper.getView(R.id.member_image);
            TextView name = (TextView) helper.getView(R.id.member_name);
            TextView msg = (TextView) helper.getView(R.id.member_msg);
            TextView matchBtn = (TextView) helper.getView(R.id.member_btn);

            if (follower != null) {
                // The avatar URL is the download base plus the cover image path if present,
                // otherwise the user image path if non-empty. With neither, the bare base URL is
                // requested.
                String url = Urls.base.getBaseDownloadUrl();
                // Null names and statuses become empty strings, so the text view and the status
                // checks below never see null.
                String nam = follower.getApplyEmpName() == null ? "" : follower.getApplyEmpName();
                String status = follower.getStatus() == null ? "" : follower.getStatus();
                if (follower.getCoverImgInfo() != null) {
                    url = url + follower.getCoverImgInfo().getImgUrl();
                } else if (follower.getUserImgPath() != null && !"".equals(follower.getUserImgPath())) {
                    url = url + follower.getUserImgPath();
                }
                // An empSex of "0" falls back to the female drawable on a load error, and "1" to
                // the male one. Any other value loads nothing into the image view.
                if ("0".equals(follower.getEmpSex())) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(Uri.parse(url));
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.image_placeholder);
                    requestBuilder.apply(options.error(R.drawable.user_female_large)).into(image);
                } else if ("1".equals(follower.getEmpSex())) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(Uri.parse(url));
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.image_placeholder);
                    requestBuilder.apply(options.error(R.drawable.user_male_large)).into(image);
                }
                name.setText(nam);
                msg.setText("請求與您牽手");
                // "W" gives an active button on the theme background. "Y", "N" and "X" give a
                // disabled button on the disabled background, each with its own label. Any other
                // status leaves the button's text and state as they were.
                if (status != null && "W".equals(status)) {
                    matchBtn.setText("接受");
                    matchBtn.setEnabled(true);
                    matchBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme));
                } else if ("Y".equals(status)) {
                    matchBtn.setText("已接受");
                    matchBtn.setEnabled(false);
                    matchBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                } else if ("N".equals(status)) {
                    matchBtn.setText("已拒絕");
                    matchBtn.setEnabled(false);
                    matchBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                } else if ("X".equals(status)) {
                    matchBtn.setText("已分手");
                    matchBtn.setEnabled(false);
                    matchBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                }

                // Listeners are attached on every bind, so a reused row's button and layout act on
                // the follower now shown.
                matchBtn.setOnClickListener(new MatchApplyClickListener(this, follower, matchBtn));
                itemLayout.setOnClickListener(new FollowerClickListener(this, follower));
            }
        }
    }
}
