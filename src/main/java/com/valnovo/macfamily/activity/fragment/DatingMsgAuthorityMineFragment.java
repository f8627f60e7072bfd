/*
 * Lists requests from other members to view the current user's private information, with paging,
 * pull-to-refresh and load-more. onCreate sets up the page counters and the adapter. onCreateView
 * wires the refresh and load-more handlers and posts a member query by the user's own employee
 * number, handing this fragment to AuthorityMineMemberCallback. onResume and pull-to-refresh reset
 * to page 1 and load-more steps to the next page, and all three call loadAuthorities.
 * loadAuthorities sends the datingMemberId of the member field, which starts as a blank
 * DatingMember.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.DatingAuthority;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import outline.code.common.util.Outline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatingMsgAuthorityMineFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;
    private RecyclerView recyclerView;
    /**
     * This list is the adapter's starting data. The callback reassigns the field to each parsed
     * page and passes that page to refreshAdapterData.
     */
    private List<DatingAuthority> authorities;
    private AuthorityAdapter adapter;

    /**
     * Pages are numbered from 1, and pageSize stays 10 for every request.
     */
    private int pageNo;
    private int pageSize;
    DatingMember member;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authorities = new ArrayList<>();
        member = new DatingMember();
        adapter = new AuthorityAdapter(authorities);
        pageNo = 1;
        pageSize = 10;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_msg_follower_mine, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.follower_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.follower_recycler_view);

        // The refresh spinner is placed from 0 to 24dp below the top of the layout.
        refreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            public void onRefresh() {
                pageNo = 1;
                loadAuthorities();
            }
        });

        emptyText = (TextView) view.findViewById(R.id.empty_text);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is advanced before the request, and a failed load does not step it back.
                pageNo++;
                loadAuthorities();
            }
        });

        String empNo = UserUtil.getEmpNo(getActivity());
        String url = Urls.queryMemberByEmpNo.getValue();
        String sessionId = SessionUtil.getSessionId((Context) getActivity());

        HashMap map = Outline.hashMapOf("", empNo);

        HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(false, null, false,
                RequestType.POST, url, map, sessionId, new AuthorityMineMemberCallback(this));
        HttpRequestUtil.execute(getActivity(), httpJsonAsyncOptions);
        return view;
    }

    /**
     * The first page is reloaded on every resume, so returning to this screen shows current
     * request statuses.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageNo = 1;
        loadAuthorities();
    }

    public void loadAuthorities(){
        String url = Urls.querySecretApplyList.getValue();
        String sessionId = SessionUtil.getSessionId((Context) getActivity());

        HashMap<String, Object> map = new HashMap<>();
        map.put("datingMemberId", member.getDatingMemberId());
        map.put("page", pageNo);
        map.put("pageSize", pageSize);
        map.put("type", "1");

        // Setting the spinner is posted to the view's queue so that it runs on the UI thread after
        // pending layout work.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(false, null, false,
                RequestType.POST, url, map, sessionId, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions requestOptions) {
                if (success) {
                    final JSONObject orderResult = JSON.parseObject(result);
                    // Date fields are parsed with this pattern, which has no time-zone part.
                    Gson gson = Outline.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    JSONArray orders = orderResult.getJSONArray("datAuthorityList");
                    if (orders != null && orders.size() > 0) {
                        authorities = gson.fromJson(orders.toJSONString(), new TypeToken<List<DatingAuthority>>() {
                        }.getType());
                        // The total count is read from the first row of the page and, together
                        // with pageNo and pageSize, goes to refreshAdapterData.
                        int totalCount = authorities.get(0).getTotalCount();
                        adapter.refreshAdapterData(pageNo, pageSize, totalCount, authorities);
                        emptyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else if (pageNo == 1) {
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // The spinner is hidden one second after every response, whether it succeeded or
                // not.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000L);
            }
        });
        HttpRequestUtil.execute(getActivity(), httpJsonAsyncOptions);
    }

    public class AuthorityAdapter extends BaseQuickAdapter {
        public AuthorityAdapter(List<DatingAuthority> authorities) {
            super(R.layout.list_item_follower_layout, authorities);
            // The adapter's mContext is set to the hosting activity.
            this.mContext = getActivity();
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            final DatingAuthority authority = (DatingAuthority)item;
            LinearLayout layout = (LinearLayout) helper.getView(R.id.item_layout);
            ImageView memberImg = (ImageView) helper.getView(R.id.member_image);
            TextView memberName = (TextView) helper.getView(R.id.member_name);
            TextView memberMsg = (TextView) helper.getView(R.id.member_msg);
            TextView memberBtn = (TextView) helper.getView(R.id.member_btn);

            if (authority != null) {
                String imgBaseUrl = Urls.base.getBaseDownloadUrl();
                String empName = authority.getApplyEmpName() == null ? "" : authority.getApplyEmpName();
                // A null status becomes a string so it can be compared below.
                String status = authority.getStatus() == null ? "" : authority.getStatus();
                String imgUrl = imgBaseUrl;

                if (authority.getCoverImgInfo() != null) {
                    imgUrl = Outline.builder(imgBaseUrl).append(authority.getCoverImgInfo().getImgUrl()).toString();
                } else if (authority.getUserImgPath() != null && !"".equals(authority.getUserImgPath())) {
                    imgUrl = Outline.builder(imgBaseUrl).append(authority.getUserImgPath()).toString();
                }

                // Only sex values "0" and "1" start an image load, each with its own error
                // drawable.
                if ("0".equals(authority.getEmpSex())){
                    Outline.loadImage(imgUrl, com.bumptech.glide.Glide.with(DatingMsgAuthorityMineFragment.this.getContext()),
                            R.drawable.image_placeholder, R.drawable.user_female_large, memberImg);
                }else if ("1".equals(authority.getEmpSex())){
                    Outline.loadImage(imgUrl, com.bumptech.glide.Glide.with(DatingMsgAuthorityMineFragment.this.getContext()),
                            R.drawable.image_placeholder, R.drawable.user_male_large, memberImg);
                }

                memberName.setText(empName);
                memberMsg.setText("請求查看您的私密信息");

                // One status branch enables the button with the theme background; the other two
                // disable it with the unenabled background.
                if (status != null && "".equals(status)){
                    memberBtn.setText("");
                    memberBtn.setEnabled(true);
                    memberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme));
                }else if ("".equals(status)){
                    memberBtn.setText("");
                    memberBtn.setEnabled(false);
                    memberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                }else if ("".equals(status)){
                    memberBtn.setText("");
                    memberBtn.setEnabled(false);
                    memberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                }

                // Both listeners are created again on every bind, so each carries the authority of
                // the row it is currently bound to.
                memberBtn.setOnClickListener(new AuthorityMineButtonListener(this, authority, memberBtn));

                layout.setOnClickListener(new AuthorityMineItemListener(this, authority));
            }
        }
    }
}
