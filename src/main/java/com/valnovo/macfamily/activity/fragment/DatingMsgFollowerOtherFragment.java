/*
 * Shows a paged, pull-to-refresh list of the requests the current member has sent, fetched from
 * the same match-list endpoint with type "2". The lifecycle, paging, member query through
 * OtherMemberQueryCallback and spinner handling follow the same order as in the mine fragment, and
 * the same layout is reused. Rows differ in a few ways: they show the target's name and a message
 * that includes it, every status renders a disabled button, and only an item click listener is
 * attached.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.DatingFollower;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import outlined.helper.common.util.AndroidHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我请求的成员列表
 */
public class DatingMsgFollowerOtherFragment extends BaseFragment {


    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OtherFollowerAdapter adapter;
    /**
     * Passed to the adapter at construction, and replaced by each parsed page in the load
     * callback.
     */
    private List<DatingFollower> followers;
    /**
     * Page number sent as "page", starting at 1; refresh and resume set it back to 1, and load
     * more adds one.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * Created empty in onCreate, and its datingMemberId keys every follower request.
     */
    DatingMember member;
    private TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These objects live as long as the fragment instance, so a rebuilt view reattaches the
        // same adapter.
        super.onCreate(savedInstanceState);
        followers = new ArrayList<>();
        member = new DatingMember();
        adapter = new OtherFollowerAdapter(followers);
        pageIndex = 1;
        pageSize = 10;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as the mine fragment, so the view IDs below match that screen.
        View rootView = inflater.inflate(R.layout.fragment_dating_msg_follower_mine, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.follower_refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.follower_recycler_view);

        // The spinner's end offset is 24dp in pixels; for example, a density of 2.0 yields 48 px.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing always reloads from the first page.
                pageIndex = 1;
                loadFollowers();
            }
        });
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances to the next page before requesting it; from page 3 the next request
                // asks for page 4.
                pageIndex++;
                loadFollowers();
            }
        });

        //查询目前的用户信息
        String employCode = UserUtil.getEmpNo(getActivity());
        String queryMemberUrl = Urls.queryMemberByEmpNo.getValue();
        String session = SessionUtil.getSessionToken((Context) getActivity());
        HashMap<String, Object> memberParams = AndroidHelper.newHashMap("empNo", employCode);
        // OtherMemberQueryCallback receives this fragment and handles the member reply. The
        // request is asynchronous, like the follower load started in onResume.
        HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(false, null, false, RequestType.POST, queryMemberUrl, memberParams, session,
                new OtherMemberQueryCallback(this));
        HttpRequestUtil.sendRequest(getActivity(), httpJsonAsyncOptions);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume and starts again from page 1.
        pageIndex = 1;
        loadFollowers();
    }

    /**
     * Sends one request for page pageIndex, so callers adjust pageIndex before calling. It shows
     * the spinner first and hides it once the reply is handled.
     */
    public void loadFollowers() {
        String url = Urls.queryMatchList.getValue();
        String sessionId = SessionUtil.getSessionToken((Context) getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("datingMemberId", member.getDatingMemberId());
        params.put("page", pageIndex);
        params.put("pageSize", pageSize);
        // This type value is what separates this request from the mine fragment's, which sends
        // "1".
        params.put("type", "2");
        // Posted through the view's queue so the spinner starts on the UI thread after pending
        // layout.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(false,
                null,
                false,
                RequestType.POST,
                url,
                params,
                sessionId,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                    @Override
                    public void callback(boolean success, String result,
                                         HttpJsonAsyncOptions options) {
                        // A failed request skips parsing and leaves the visible views unchanged;
                        // only the spinner is hidden.
                        if (success) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            // The date format matches timestamps like 2021-05-04T13:00:00, with no
                            // zone offset.
                            Gson gson = AndroidHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            JSONArray obj = jsonObject.getJSONArray("datFollowerList");
                            // A missing or empty datFollowerList on the first page shows the empty
                            // text and hides the list; the list is not cleared first in this fragment.
                            if((obj == null || obj.size() <=0) && pageIndex == 1){
                                emptyText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }else if (obj != null && obj.size() > 0) {
                                followers = gson.fromJson(obj.toJSONString(), new TypeToken<List<DatingFollower>>() {
                                }.getType());
                                // The first row carries the total count. For example, page 3,
                                // pageSize 10 and totalCount 25 are passed as (3, 10, 25, rows).
                                int totalcount = followers.get(0).getTotalCount();
                                adapter.refreshAdapterData(pageIndex,pageSize,totalcount,followers);
                                emptyText.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                        // The spinner is hidden 1000 ms after each reply, whatever its outcome.
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                    }
                });
        HttpRequestUtil.sendRequest(getActivity(), httpJsonAsyncOptions);
    }

    /**
     * Binds each DatingFollower row for the requests this member sent; items arrive as Object
     * because the base class is raw.
     */
    public class OtherFollowerAdapter extends BaseQuickAdapter {

        public OtherFollowerAdapter(List<DatingFollower> data) {
            super(R.layout.list_item_follower_layout, data);
            // Uses the hosting activity as the base adapter's context.
            mContext = getActivity();
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            final DatingFollower follower = (DatingFollower) item;
            LinearLayout itemLayout = helper.getView(R.id.item_layout);
            final ImageView memberHead = helper.getView(R.id.member_image);
            TextView followerName = helper.getView(R.id.member_name);
            TextView followerMsg = helper.getView(R.id.member_msg);
            TextView followerStatus = helper.getView(R.id.member_btn);

            // A null item leaves the row with the contents of the recycled view.
            if (follower != null) {
                String url = Urls.base.getBaseDownloadUrl();
                // Shows the target's name rather than the applicant's; null name and status become
                // empty strings.
                String name = follower.getEmpName() == null ? "" : follower.getEmpName();
                String status = follower.getStatus() == null ? "" : follower.getStatus();

                // 判断是否有图片
                if (follower.getCoverImgInfo() != null) {
                    url = AndroidHelper.newStringBuilder(url)
                            .append(follower.getCoverImgInfo().getImgUrl())
                            .toString();
                }
                else if (follower.getUserImgPath() != null && !"".equals(follower.getUserImgPath()))
                {
                    url = AndroidHelper.newStringBuilder(url)
                            .append(follower.getUserImgPath())
                            .toString();
                }

                // "0" and "1" choose the female or male default drawable for errors; other sex
                // codes start no image load.
                if ("0".equals(follower.getEmpSex())) {
                    AndroidHelper.loadImage(url, Glide.with(getContext()), R.drawable.image_placeholder, R.drawable.user_female_large, memberHead);
                } else if ("1".equals(follower.getEmpSex())) {
                    AndroidHelper.loadImage(url, Glide.with(getContext()), R.drawable.image_placeholder, R.drawable.user_male_large, memberHead);
                }

                followerName.setText(name);
                // The raw name is concatenated here, not the null-guarded name above, so a null
                // name appears as the text "null".
                followerMsg.setText("您請求與" + follower.getEmpName() + "牽手");

                // Every known status shows a disabled button with the disabled background,
                // including "W", which is labelled "待處理". An unknown status keeps the recycled
                // view's button state.
                if (status != null && "W".equals(status)) {
                    followerStatus.setText("待處理");
                    followerStatus.setEnabled(false);
                    followerStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                } else if ("Y".equals(status)) {
                    followerStatus.setText("已接受");
                    followerStatus.setEnabled(false);
                    followerStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                } else if ("N".equals(status)) {
                    followerStatus.setText("已拒絕");
                    followerStatus.setEnabled(false);
                    followerStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                }else if ("X".equals(status)) {
                    followerStatus.setText("已分手");
                    followerStatus.setEnabled(false);
                    followerStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_theme_unenabled));
                }
                // Only the row gets a click listener; the status button has none here.
                itemLayout.setOnClickListener(new OtherItemClickListener(this, follower));
            }
        }
    }

}
