/*
 * Shows the current member's follower requests in a paged list with pull-to-refresh. onCreate sets
 * up an empty list, the adapter and a blank DatingMember, and starts paging at page 1 with 10 rows
 * per page. onCreateView wires the refresh and load-more listeners and posts a lookup of the
 * member by employee number, which DatingMemberRefreshCallback handles. onResume and both
 * listeners call loadFollowers, which sends member's id and the current page. Its callback feeds
 * the adapter and switches between the list and the empty text. FollowerAdapter draws each row's
 * avatar, name, request text and a disabled status button.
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
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowerListFragment2 extends NavigableFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyText;
    /**
     * Holds the items from the latest successful response. The adapter is built on the initial
     * empty list, and each successful load points this field at the new page.
     */
    private List<DatingFollower> followers;
    private FollowerAdapter adapter;

    /**
     * The page sent as "page". It starts at 1, goes back to 1 on pull-to-refresh and goes up by
     * one on each load-more.
     */
    private int pageNo;
    private int pageSize;

    /**
     * Each loadFollowers request sends this member's datingMemberId. The member starts blank, and
     * the callback created in onCreateView is handed this fragment.
     */
    DatingMember member;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        followers = new ArrayList<>();
        member = new DatingMember();
        // The adapter is made before any view exists, so onCreateView can attach it and its
        // listener can later call loadFollowers.
        adapter = new FollowerAdapter(followers);
        pageNo = 1;
        pageSize = 10;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_msg_follower_mine, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.follower_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.follower_recycler_view);

        // The spinner comes to rest 24dp below the top. applyDimension converts that to pixels,
        // for example 72px at a display density of 3.0.
        refreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page.
                pageNo = 1;
                loadFollowers();
            }
        });

        emptyText = (TextView) view.findViewById(R.id.empty_text);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more request asks for the next page. After two such requests pageNo is
                // 3.
                pageNo++;
                loadFollowers();
            }
        });

        // The member lookup runs asynchronously, so its result arrives through
        // DatingMemberRefreshCallback after this view has been returned.
        String empNo = AppUtil2.getUserNo((Context) getActivity());
        String url = Urls.queryMemberByEmpNo.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = JsonHelper.mapOf("empNo", empNo);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false,
                RequestType.POST, url, params, token,
                new DatingMemberRefreshCallback(this));
        HttpJsonTask.execute(getActivity(), options);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume. Coming back to the screen therefore asks again for whatever
        // page pageNo currently holds.
        loadFollowers();
    }

    /**
     * Asks for one page of type "2" entries for member, shows the refresh spinner, and lets the
     * response callback update the adapter and the empty view.
     */
    public void loadFollowers() {
        String url = Urls.queryMatchList.getValue();
        String token = AppUtil2.getToken(getActivity());

        HashMap<String, Object> params = new HashMap<>();
        params.put("datingMemberId", member.getDatingMemberId());
        params.put("page", pageNo);
        params.put("pageSize", pageSize);
        params.put("type", "2");
        // The call is posted to the view's message queue, so the spinner is switched on only after
        // any layout work already queued has run.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false,
                RequestType.POST, url, params, token,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean isSuccess, String returnJson, HttpJsonAsyncOptions option) {
                        // When the call fails, the list and the empty view stay as they are. Only
                        // the spinner is cleared below.
                        if (isSuccess) {
                            JSONObject jsonObject = JSON.parseObject(returnJson);
                            Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            JSONArray jsonArray = jsonObject.getJSONArray("datFollowerList");
                            if (jsonArray != null && jsonArray.size() > 0) {
                                List<DatingFollower> followersX = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<DatingFollower>>() {
                                }.getType());
                                followers = followersX;
                                // The overall total is read from the first item of the page, so
                                // each row is expected to carry the same count.
                                int totalCount = followers.get(0).getTotalCount();
                                // The adapter receives the page number, page size and server total
                                // together with this page's items.
                                adapter.refreshAdapterData(pageNo, pageSize, totalCount, followers);

                                emptyText.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else if (pageNo == 1) {
                                emptyText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                        // This runs on success and on failure alike. It keeps the spinner visible
                        // for one more second and then turns it off.
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                    }
                });
        HttpJsonTask.execute(getActivity(), options);
    }

    /**
     * Binds DatingFollower rows using list_item_follower_layout. The adapter is raw, so convert
     * receives Object and casts it.
     */
    public class FollowerAdapter extends BaseQuickAdapter {

        public FollowerAdapter(List<DatingFollower> list) {
            super(R.layout.list_item_follower_layout, list);
            mContext = getActivity();
        }

        @Override
        protected void convert(final BaseViewHolder helper, Object item) {
            final DatingFollower follower = (DatingFollower) item;
            LinearLayout itemLayout = helper.getView(R.id.item_layout);     // 列表item整体布局
            ImageView userImage = helper.getView(R.id.member_image);        // 用户头像
            TextView userName = helper.getView(R.id.member_name);           // 用户姓名
            TextView msg = helper.getView(R.id.member_msg);                 // 邀约信息
            TextView status = helper.getView(R.id.member_btn);              // 状态

            // The views are looked up before this check, so a null item keeps whatever the row
            // showed before.
            if (follower == null) {
                return;
            }

            // The base download URL is always the prefix. A cover image path is used first, then a
            // non-empty user image path, and otherwise the bare base URL.
            String imgUrl = Urls.base.getBaseDownloadUrl();
            String empName = follower.getEmpName() == null ? "" : follower.getEmpName();
            String state = follower.getStatus() == null ? "" : follower.getStatus();
            if (follower.getCoverImgInfo() != null) {
                imgUrl = JsonHelper.builderOf(imgUrl).append(follower.getCoverImgInfo().getImgUrl()).toString();
            } else if (follower.getUserImgPath() != null && !"".equals(follower.getUserImgPath())) {
                imgUrl = JsonHelper.builderOf(imgUrl).append(follower.getUserImgPath()).toString();
            }
            // Sex "0" gets the female default drawable and "1" the male one, both with the shared
            // placeholder. Any other value skips the image load.
            if ("0".equals(follower.getEmpSex())) {
                RequestBuilder<Drawable> request = Glide
                        .with(getContext()).load(Uri.parse(imgUrl));

                JsonHelper.loadInto(R.drawable.user_female_large,
                        JsonHelper.optionsWith(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()),
                        request, userImage);
            } else if ("1".equals(follower.getEmpSex())) {
                RequestBuilder<Drawable> request = Glide
                        .with(getContext()).load(Uri.parse(imgUrl));

                JsonHelper.loadInto(R.drawable.user_male_large,
                        JsonHelper.optionsWith(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()),
                        request, userImage);
            }

            userName.setText(empName);
            msg.setText("您請求與" + follower.getEmpName() + "牽手");
            // The statuses W, Y, N and X each set their own label and disable the button with the
            // greyed-out background. Any other status leaves the text and state as they are.
            if (state != null && "W".equals(state)) {
                status.setText("待處理");
                // 设置status按钮为不可用状态
                status.setEnabled(false);
                status.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
            } else if ("Y".equals(state)) {
                status.setText("已接受");
                // 设置status按钮为不可用状态
                status.setEnabled(false);
                status.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
            } else if ("N".equals(state)) {
                status.setText("已拒絕");
                // 设置status按钮为不可用状态
                status.setEnabled(false);
                status.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
            } else if ("X".equals(state)) {
                status.setText("已分手");
                // 设置status按钮为不可用状态
                status.setEnabled(false);
                status.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
            }

            // A tap anywhere on the row goes to DatingFollowerClickListener, which receives this
            // adapter and the row's follower.
            itemLayout.setOnClickListener(new DatingFollowerClickListener(this, follower));
        }
    }
}
