/*
 * Fragment showing the DatingAuthority rows of type "1" for the current member in a RecyclerView
 * with swipe refresh and load-more. onCreateView launches a member lookup by employee number whose
 * callback fills datingMember, while onResume loads page 1. Each loadAuthorities call reads
 * datingMember, page and pageSize at that moment, shows the spinner, posts to querySecretApplyList
 * and hands the received page to the adapter. The adapter draws each row's photo and name, plus a
 * button that follows the row's status, and sets one click listener on the button and one on the
 * row.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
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
import text.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists sign-up requests from other members who asked to see this user's private details, using
 * paged loading and pull-to-refresh. The first page of DatingFollowerMsgFragment (type "1").
 */
public class DatingFollowerFragment extends NavigableFragment {
    /**
     * Starts as an empty DatingMember so the first loads have an object to read; package-private
     * so the lookup callback can replace it.
     */
    DatingMember datingMember;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FollowerAdapter adapter;
    /**
     * Handed to the adapter in onCreate, but each successful reply reassigns it to the new page,
     * after which it no longer refers to the list the adapter was built with.
     */
    private List<DatingAuthority> authorityList;
    private int page;
    /**
     * Rows per request, sent as "pageSize" and passed to the adapter along with the total count.
     */
    private int pageSize;
    /**
     * Shown instead of the list only when page 1 comes back empty.
     */
    private TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is given this list, so the list must exist before the adapter is built.
        authorityList = new ArrayList<>();
        datingMember = new DatingMember();
        adapter = new FollowerAdapter(authorityList);
        // Pages start at 1. Refresh resets to 1 and load-more moves up one page at a time.
        page = 1;
        pageSize = 10;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_msg_follower_mine, container, false);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.follower_refresh_layout);
        recyclerView = (RecyclerView)view.findViewById(R.id.follower_recycler_view);
        // The end offset is 24dp converted to pixels for the screen, so at a density of 2 the
        // spinner stops 48 pixels down.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 lets the adapter replace its rows instead of appending to
                // them.
                page = 1;
                loadAuthorities();
            }
        });
        emptyText = (TextView)view.findViewById(R.id.empty_text);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // LinearLayout.VERTICAL has the same value as the layout manager's own vertical constant.
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page moves forward before the request goes out. A failed request does not
                // move it back.
                page ++ ;
                loadAuthorities();
            }
        });

        // Looks up the member record by employee number. Its callback is given this fragment so it
        // can fill in the member.
        String empNo = AppUtil2.getUserNo((Context) getActivity());
        String url = Urls.queryMemberByEmpNo.getValue();
        String token = AppUtil2.getToken(getActivity());
        Map<String, Object> map = JsonHelper.newMap("empNo", empNo);
        HttpJsonAsyncOptions memberOptions =
                new HttpJsonAsyncOptions(false, null, false, RequestType.POST, url, map, token, new DatingMemberCallback5(this));
        HttpJsonTask.launch(getActivity(), memberOptions);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first one. Until the member lookup returns, the
        // request carries the id of an empty member.
        page = 1;
        loadAuthorities();
    }

    public void loadAuthorities() {
        String url = Urls.querySecretApplyList.getValue();
        String token = AppUtil2.getToken(getActivity());

        final Map<String, Object> map = new HashMap<>();
        // Read at call time, so the id is whatever the member lookup has filled in by then.
        map.put("datingMemberId", datingMember.getDatingMemberId());
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("type", "1");

        // Posted so the spinner turns on after the layout has been attached. Calling it straight
        // away may not show the spinner.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        HttpJsonAsyncOptions options =
                new HttpJsonAsyncOptions(false, null, false, RequestType.POST, url, map, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean isSuccess, String rt, HttpJsonAsyncOptions options) {
                        // Only a successful reply touches the rows or the empty text; a failed one
                        // changes neither and shows no message.
                        if (isSuccess) {
                            JSONObject jsonObject = JSON.parseObject(rt);
                            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                            JSONArray datAuthorityList = jsonObject.getJSONArray("datAuthorityList");
                            if (datAuthorityList != null && datAuthorityList.size() > 0) {
                                // Holds only the page just received. The adapter decides from the
                                // page number whether to replace its rows or append them.
                                authorityList = gson.fromJson(datAuthorityList.toJSONString(), new TypeToken<List<DatingAuthority>>(){}.getType());
                                // The total count is read from the first row, so every row is
                                // expected to carry the same total.
                                int totalCount = authorityList.get(0).getTotalCount();
                                adapter.refreshAdapterData(page, pageSize, totalCount, authorityList);
                                emptyText.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }else if (page == 1) {
                                emptyText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                        // The spinner stops one second later whether or not the request succeeded,
                        // so it always turns off.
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
     * Quick adapter over DatingAuthority rows using list_item_follower_layout; as an inner class
     * it reads the fragment's resources and activity directly.
     */
    public class FollowerAdapter extends BaseQuickAdapter<DatingAuthority> {
        /**
         * The same enclosing fragment, kept as a field and returned by getFragment for code that
         * holds only the adapter.
         */
        final DatingFollowerFragment fragment = DatingFollowerFragment.this;

        DatingFollowerFragment getFragment() {
            return fragment;
        }

        public FollowerAdapter(List<DatingAuthority> data) {
            super(R.layout.list_item_follower_layout, data);
            // The adapter is built in onCreate, so the fragment's activity must already be
            // attached.
            mContext = getActivity();
        }

        @Override
        protected void convert(BaseViewHolder helper, DatingAuthority item) {
            // Views are found through the holder on each bind; item_layout is the whole row, and
            // the row listener is set on it.
            LinearLayout linearLayout = helper.getView(R.id.item_layout);
            ImageView memberImage = helper.getView(R.id.member_image);
            TextView memberName = helper.getView(R.id.member_name);
            TextView memberMsg = helper.getView(R.id.member_msg);
            TextView memberBtn = helper.getView(R.id.member_btn);

            if (item != null){
                // Start of every photo address; the cover or user image path is appended to it
                // below.
                String imgUrl = Urls.base.getBaseDownloadUrl();
                String userName = item.getApplyEmpName() == null ? "" : item.getApplyEmpName();
                String status = item.getStatus() == null ? "" : item.getStatus();
                // A cover image wins over the user image path. With neither, the bare download
                // base URL stays as the address.
                if (item.getCoverImgInfo() != null) {
                    imgUrl = JsonHelper.newBuilder(imgUrl).append(item.getCoverImgInfo().getImgUrl()).toString();
                } else if (item.getUserImgPath() != null && !"".equals(item.getUserImgPath())){
                    imgUrl = JsonHelper.newBuilder(imgUrl).append(item.getUserImgPath()).toString();
                }
                // "0" uses the female placeholder and "1" the male one. Any other value loads no
                // image, so a recycled row may keep the previous picture.
                if ("0".equals(item.getEmpSex())) {
                    com.bumptech.glide.RequestBuilder<Drawable> thumbnail = com.bumptech.glide.Glide.with(getContext()).load(Uri.parse(imgUrl));
                    int placeholderId = R.drawable.user_female_large;
                    JsonHelper.loadInto(placeholderId, JsonHelper.placeholderOptions(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()), thumbnail, memberImage);
                }else if("1".equals(item.getEmpSex())) {
                    com.bumptech.glide.RequestBuilder<Drawable> thumbnail = com.bumptech.glide.Glide.with(getContext()).load(Uri.parse(imgUrl));
                    int placeholderId = R.drawable.user_male_large;
                    JsonHelper.loadInto((placeholderId), JsonHelper.placeholderOptions(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()), thumbnail, memberImage);
                }
                // Null name and status were turned into empty strings above, so setText and the
                // status checks never see null.
                memberName.setText(userName);
                // The message text is the same for every row; only the name varies.
                memberMsg.setText("請求查看您的私密信息");
                //是否可以接受和查看
                if (status != null && "W".equals(status)){
                    memberBtn.setText("接受");
                    memberBtn.setEnabled(true);
                    memberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme));
                }else if ("Y".equals(status)){
                    memberBtn.setText("已接受");
                    memberBtn.setEnabled(false);
                    memberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                }else if ("N".equals(status)){
                    memberBtn.setText("已拒絕");
                    memberBtn.setEnabled(false);
                    memberBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                }
                // Listeners are set again on every bind so that a recycled row acts on its current
                // item.
                memberBtn.setOnClickListener(new ApproveClickListener(FollowerAdapter.this, item, memberBtn));
                linearLayout.setOnClickListener(new DatingAuthorityClickListener(FollowerAdapter.this, item));
            }
        }
    }
}
