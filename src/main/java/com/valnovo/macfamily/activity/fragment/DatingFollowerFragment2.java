/*
 * Lists the privacy-view requests of type "2" from querySecretApplyList in a paged RecyclerView
 * with swipe refresh and load-more. onCreateView also starts a member lookup by employee number
 * handled by DatingMemberCallback7, while loadFollowers reads currentMember's datingMemberId each
 * time it runs. pageNum is reset to 1 on swipe and on every resume and increased by load-more;
 * each non-empty page goes to the adapter's refreshAdapterData with the page number, page size and
 * the total count from the first record. FollowerAdapter binds each DatingAuthority to an avatar,
 * name, message and a disabled status button.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.DatingAuthority;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import text.JsonHelper;

public class DatingFollowerFragment2 extends NavigableFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private FollowerAdapter followerAdapter;
    private List<DatingAuthority> authorityList;
    /**
     * One-based page index sent as "page" in each request.
     */
    private int pageNum;
    private int pageSize;
    /**
     * Not private, so other classes in this package can reach it.
     */
    DatingMember currentMember;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authorityList = new ArrayList<>();
        // An empty DatingMember until something replaces it, so requests made before that send its
        // datingMemberId as it stands.
        currentMember = new DatingMember();
        // The adapter keeps the list passed here; the response handler later reassigns
        // authorityList to each parsed page, so new data reaches the adapter only through
        // refreshAdapterData.
        followerAdapter = new FollowerAdapter(authorityList);
        pageNum = 1;
        // Ten records per request, also passed to refreshAdapterData.
        pageSize = 10;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_msg_follower_mine, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.follower_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.follower_recycler_view);

        // Places the refresh spinner 24 dp down, converted to pixels for the current display.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always restarts from the first page.
                pageNum = 1;
                loadFollowers();
            }
        });

        emptyText = (TextView) view.findViewById(R.id.empty_text);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(followerAdapter);
        followerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request, so the response is handled as
                // the next page.
                pageNum++;
                loadFollowers();
            }
        });

        // This lookup runs alongside the loadFollowers call from onResume; that call does not wait
        // for this response.
        String empNo = AppUtil2.getEmpNo((Context) getActivity());
        String urlText = Urls.queryMemberByEmpNo.getValue();
        String jSessionId = AppUtil2.getToken(getActivity());

        // Raw HashMap with the single "empNo" parameter.
        HashMap par = JsonHelper.mapOf("empNo", empNo);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false,
                RequestType.POST, urlText, par, jSessionId,
                new DatingMemberCallback7(this));
        HttpJsonTask.launch(getActivity(), options);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, even if load-more has advanced pageNum.
        pageNum = 1;
        loadFollowers();
    }

    public void loadFollowers() {
        String urlText = Urls.querySecretApplyList.getValue();
        String jSessionId = AppUtil2.getToken(getActivity());
        HashMap<String, Object> par = new HashMap<>();
        par.put("datingMemberId", currentMember.getDatingMemberId());
        par.put("page", pageNum);
        par.put("pageSize", pageSize);
        // Type "2" selects which kind of request list the server returns.
        par.put("type", "2");

        // Posted to the layout's queue so the spinner is turned on from the UI thread after
        // pending layout work.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false,
                RequestType.POST, urlText, par, jSessionId,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean jsonResult, String json, HttpJsonAsyncOptions options) {
                        if (jsonResult) {
                            JSONObject jsonResponse = com.alibaba.fastjson.JSON
                                    .parseObject(json);
                            Gson gson = JsonHelper
                                    .createGson("yyyy-MM-dd'T'HH:mm:ss");
                            JSONArray dMsgJSONArray = jsonResponse
                                    .getJSONArray("datAuthorityList");
                            // A non-empty array is parsed as a page; an empty or missing one shows
                            // the empty text only on page 1, and on later pages leaves the list as
                            // it is.
                            if (dMsgJSONArray != null
                                    && dMsgJSONArray.size() > 0) {
                                authorityList = gson.fromJson(
                                        dMsgJSONArray.toJSONString(),
                                        new TypeToken<List<DatingAuthority>>() {
                                        }.getType());
                                // The total count is taken from the first record of the page and
                                // lets the adapter work out whether more pages remain.
                                int totalCount = authorityList.get(0).getTotalCount();
                                followerAdapter.refreshAdapterData(pageNum, pageSize, totalCount, authorityList);
                                emptyText.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else if (pageNum == 1) {
                                emptyText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                        // The spinner is hidden one second after every response, whether or not it
                        // succeeded.
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                    }
                });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Raw BaseQuickAdapter, so convert receives Object items and casts them to DatingAuthority.
     */
    public class FollowerAdapter extends BaseQuickAdapter {
        final DatingFollowerFragment2 fragment = DatingFollowerFragment2.this;

        public FollowerAdapter(List<DatingAuthority> data) {
            super(R.layout.list_item_follower_layout, data);
            // The adapter's context is set to the hosting activity.
            mContext = getActivity();
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            final DatingAuthority datingAuthority = (DatingAuthority) item;

            final LinearLayout itemLayout = (LinearLayout) helper.getView(R.id.item_layout);
            final ImageView memberImage = (ImageView) helper.getView(R.id.member_image);
            final TextView memberName = (TextView) helper.getView(R.id.member_name);
            final TextView memberMsg = (TextView) helper.getView(R.id.member_msg);
            final TextView memberBtn = (TextView) helper.getView(R.id.member_btn);

            if (datingAuthority != null) {
                // The avatar URL is the download base plus the cover image URL when there is a
                // cover image, else plus userImgPath when that is non-empty, else the base alone.
                String baseUrl = Urls.base.getBaseDownloadUrl();
                String empName = datingAuthority.getEmpName() == null ? "" : datingAuthority.getEmpName();
                String status = datingAuthority.getStatus() == null ? "" : datingAuthority.getStatus();
                if (datingAuthority.getCoverImgInfo() != null) {
                    baseUrl = JsonHelper.builderOf(baseUrl).append(datingAuthority.getCoverImgInfo().getImgUrl()).toString();
                } else if (datingAuthority.getUserImgPath() != null && !"".equals(datingAuthority.getUserImgPath())) {
                    baseUrl = JsonHelper.builderOf(baseUrl).append(datingAuthority.getUserImgPath()).toString();
                }
                // Sex "0" and "1" load the same URL with different sex-specific fallback
                // drawables; for any other value no image request is made for this row.
                if ("0".equals(datingAuthority.getEmpSex())) {
                    JsonHelper.loadInto(R.drawable.user_female_large, JsonHelper.placeholderOptions(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()), com.bumptech.glide.Glide.with(DatingFollowerFragment2.this.getContext()).load(Uri.parse(baseUrl)), memberImage);
                } else if ("1".equals(datingAuthority.getEmpSex())) {
                    JsonHelper.loadInto(R.drawable.user_male_large, JsonHelper.placeholderOptions(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()), com.bumptech.glide.Glide.with(DatingFollowerFragment2.this.getContext()).load(Uri.parse(baseUrl)), memberImage);
                }
                memberName.setText(empName);
                // Built from getEmpName() directly rather than the empName already computed above.
                memberMsg.setText("您請求查看" + datingAuthority.getEmpName() + "的私密信息");
                // "W", "Y" and "N" each set their label and a disabled button style; any other
                // status leaves the button as the recycled view had it.
                if (status != null && "W".equals(status)) {
                    memberBtn.setText("待處理");
                    memberBtn.setEnabled(false);
                    memberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                } else if ("Y".equals(status)) {
                    memberBtn.setText("已接受");
                    memberBtn.setEnabled(false);
                    memberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                } else if ("N".equals(status)) {
                    memberBtn.setText("已拒絕");
                    memberBtn.setEnabled(false);
                    memberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                }
                // The click listener gets the adapter and this row's record.
                itemLayout.setOnClickListener(new ViewAuthorityClickListener(this, datingAuthority));
            }
        }
    }
}
