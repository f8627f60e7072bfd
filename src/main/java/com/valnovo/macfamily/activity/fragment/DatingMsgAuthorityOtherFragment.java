/*
 * Shows a paged, pull-to-refresh list of authority records for the signed-in user, each row
 * linking to the applicant's member page. onCreateView first looks up the user's dating member
 * record by employee number, and only when that lookup succeeds does it call loadData, which needs
 * the member id. loadData is also called from onResume, from a pull-down (page reset to 1) and
 * from the adapter's load-more hook (page advanced by one), so pageNo is shared state that the
 * caller sets before each call. Each response page goes to the adapter through refreshAdapterData
 * together with the total count.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingMemberActivity;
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
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 授权消息（对方）fragment

public class DatingMsgAuthorityOtherFragment extends BaseFragment {

    /**
     * Bound in onCreateView; loadData and its callbacks use these views, so loadData must not run
     * before the view exists.
     */
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Built in onCreate rather than onCreateView, so the same adapter instance is reattached when
     * the view is recreated.
     */
    private AuthorityAdapter adapter;
    /**
     * 1-based page index sent to the server; reset to 1 by refresh and onResume and incremented by
     * load-more before each loadData call.
     */
    private int pageNo;
    private int pageSize;

    /**
     * Handed to the adapter at construction, but loadData later reassigns this field to each
     * freshly parsed page.
     */
    private List<DatingAuthority> authorityList;
    private TextView emptyText;
    /**
     * Starts as an empty placeholder and is replaced once the member lookup returns; loadData
     * reads its id for every request.
     */
    DatingMember datingMember;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authorityList = new ArrayList<>();
        datingMember = new DatingMember();
        adapter = new AuthorityAdapter(authorityList);
        pageNo = 1;
        pageSize = 10;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_msg_follower_mine, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.follower_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.follower_recycler_view);
        // Offsets the refresh spinner 24dp down from the top, converted to pixels for the current
        // screen density.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts from the first page so the adapter is refilled from
                // the top.
                pageNo = 1;
                loadData();
            }
        });
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the shared page counter before loading; an empty later page leaves the
                // list unchanged, as loadData only acts on an empty result when pageNo is 1.
                pageNo++;
                loadData();
            }
        });

        // Resolves the signed-in user's member record first, since the list request is keyed by
        // datingMemberId and not by employee number.
        String userId = UserUtil.getEmpNo(getActivity());
        String url1 = Urls.queryMemberByEmpNo.getValue();
        String sessionId1 = SessionUtil.getToken(getActivity());
        HashMap<String, Object> parames = new HashMap<>();
        parames.put("", userId);

        HttpJsonAsyncOptions options1 = new HttpJsonAsyncOptions(false, null, false, RequestType.POST, url1, parames, sessionId1,
        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean success, String result, HttpJsonAsyncOptions requestOptions) {
                    if (success) {
                        JSONObject resJson = JSON.parseObject(result);

                        // A success response without this key neither updates the member nor loads
                        // the list, so the list stays as it was.
                        if (resJson.containsKey("datDatingMember")) {
                            datingMember = JSON.toJavaObject(resJson.getJSONObject("datDatingMember"),  DatingMember.class);
                            loadData();
                        }

                    }else {
                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    }
                }
        });
        HttpRequestUtil.request(getActivity(), options1);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run before the member lookup above has answered; that request then uses the
        // id of the placeholder member made in onCreate.
        pageNo = 1;
        loadData();
    }

    public void loadData() {
        String url = Urls.querySecretApplyList.getValue();
        String sessionId = SessionUtil.getToken(getActivity());
        HashMap<String, Object> parames = new HashMap<>();
        parames.put("datingMemberId", datingMember.getDatingMemberId());
        parames.put("page", pageNo);
        parames.put("pageSize", pageSize);
        // Request type fixed at "2" for this list.
        parames.put("type", "2");

        // Posted to the view's queue so the spinner is switched on from the UI thread after the
        // layout is attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, RequestType.POST,
                url, parames, sessionId, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions requestOptions) {
                if (success) {
                    JSONObject resJson = JSON.parseObject(result);
                    // Gson with a zone-less ISO-like pattern, so timestamps such as 2T-style
                    // "yyyy-MM-dd'T'HH:mm:ss" strings parse into the bean's Date fields.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

                    JSONArray datingAuthorityList = resJson.getJSONArray("datAuthorityList");
                    // An empty or missing array shows the empty text only on the first page; on
                    // later pages it falls through both branches and nothing changes.
                    if ((datingAuthorityList == null || datingAuthorityList.size() <= 0) && pageNo == 1) {
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else if (datingAuthorityList != null && datingAuthorityList.size() > 0) {
                        authorityList = gson.fromJson(datingAuthorityList.toJSONString(), new TypeToken<List<DatingAuthority>>() {}.getType());
                        // The total is read from the first row, so every row is expected to carry
                        // the same count; with 10 rows each holding 23, the adapter is told 23
                        // items exist in all.
                        int totalCount = authorityList.get(0).getTotalCount();
                        adapter.refreshAdapterData(pageNo, pageSize, totalCount, authorityList);
                        emptyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
                // The spinner is cleared one second after any response, success or not, so a fast
                // reply still shows it briefly.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        HttpRequestUtil.request(getActivity(), options);
    }

    /**
     * Binds one authority record to list_item_follower_layout; mContext is set to the hosting
     * activity in the constructor.
     */
    public class AuthorityAdapter extends BaseQuickAdapter<DatingAuthority> {
        public AuthorityAdapter(List<DatingAuthority> datingAuthorities) {
            super(R.layout.list_item_follower_layout, datingAuthorities);
            mContext = getActivity();
        }

        @Override
        protected void convert(BaseViewHolder helper, DatingAuthority item) {
            // Final copy so the click listener below captures the record bound at this moment.
            final DatingAuthority authority = item;

            LinearLayout itemLayout = helper.getView(R.id.item_layout);
            ImageView memberImage = helper.getView(R.id.member_image);
            TextView memberName = helper.getView(R.id.member_name);
            TextView memberMsg = helper.getView(R.id.member_msg);
            TextView memberBtn = helper.getView(R.id.member_btn);

            if (authority != null) {
                String baseUrl = Urls.base.getBaseDownloadUrl();
                String empName = authority.getEmpName() == null ? "" : authority.getEmpName();
                String state = authority.getStatus() == null ? "" : authority.getStatus();
                // Avatar URL is the download base plus the cover image URL, else the user image
                // path, else the bare base URL.
                if (authority.getCoverImgInfo() != null) {
                    baseUrl = new StringBuilder(baseUrl).append(authority.getCoverImgInfo().getImgUrl()).toString();
                } else if (authority.getUserImgPath() != null && !"".equals(authority.getUserImgPath())){
                    baseUrl = new StringBuilder(baseUrl).append(authority.getUserImgPath()).toString();
                }
                // Sex "0" falls back to the female placeholder on error and "1" to the male one;
                // any other value loads no image.
                if ("0".equals(authority.getEmpSex())){
                    Glide.with(DatingMsgAuthorityOtherFragment.this.getContext())
                            .load(Uri.parse(baseUrl))
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.user_female_large)
                            .into(memberImage);
                }else if ("1".equals(authority.getEmpSex())){
                    Glide.with(DatingMsgAuthorityOtherFragment.this.getContext())
                            .load(Uri.parse(baseUrl))
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.user_male_large)
                            .into(memberImage);
                }
                memberName.setText(empName);
                memberMsg.setText("" + authority.getEmpName() + "");

                // Each matching status branch disables the button and swaps in the unenabled theme
                // background; other statuses leave the button as it is.
                if (state != null && "".equals(state)) {
                    memberBtn.setText("");
                    memberBtn.setEnabled(false);
                    memberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                } else if ("".equals(state)) {
                    memberBtn.setText("");
                    memberBtn.setEnabled(false);
                    memberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                } else if ("".equals(state)) {
                    memberBtn.setText("");
                    memberBtn.setEnabled(false);
                    memberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                }
                // Listener is set on every bind so a reused row opens the member for its current
                // record, keyed by the applicant's employee number.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DatingMemberActivity.class);
                        intent.putExtra("DatingMemberFragment.Member_EmpNo", authority.getApplyEmpNo());
                        startActivity(intent);
                    }
                });
            }


        }
    }
}
