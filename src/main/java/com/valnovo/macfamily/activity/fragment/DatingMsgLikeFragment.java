/*
 * Shows the current user's mutual-like matches as a paged, pull-to-refresh list, and opens a
 * match's member page when a row is tapped. The page and pageSize fields drive loadInterests,
 * which posts them to the interest-list endpoint. Swipe-to-refresh and onResume reset page to 1,
 * while the adapter's load-more listener increments it before calling the same method. Each
 * successful response is parsed with Gson into DatingInterest rows and handed to the adapter along
 * with the page numbers and the total count taken from the first row. Tapping a row whose isRead
 * is "N" first sends a mark-read POST and then starts DatingMemberActivity for that row.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingMemberActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.DatingInterest;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import outlined.helper.common.util.AndroidHelper;

/**
 * 互相喜歡界面
 */
public class DatingMsgLikeFragment extends BaseFragment {

    /**
     * Holds the latest page parsed from the server. It starts as the list passed to the adapter's
     * constructor, but each non-empty response reassigns it to a new list, so from then on it
     * refers to that page rather than to the adapter's list.
     */
    private List<DatingInterest> interests;
    /**
     * The 1-based page number sent with every request. Refresh and onResume reset it to 1, and
     * load-more increments it.
     */
    private int page;
    /**
     * Fixed at 10 in onCreate. It is sent with every request and also passed to the adapter with
     * each page.
     */
    private int pageSize;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private InterestAdapter adapter;

    /**
     * Shown in place of the list only when page 1 comes back empty.
     */
    private TextView emptyText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because onCreate runs after the fragment is attached to its
        // activity.
        getActivity().setTitle("互相喜歡");

        interests = new ArrayList<>();
        // The adapter is built before any view exists, so onCreateView only has to attach it to
        // the RecyclerView.
        adapter = new InterestAdapter(interests);

        page = 1;
        pageSize = 10;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_msg_like, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.follower_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.follower_recycler_view);
        // The spinner's end offset is 24dp converted to pixels, for example 48 px on a screen with
        // density 2.0.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, this.getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page first makes a pull fetch the first page again, however far
                // load-more has advanced.
                page = 1;
                loadInterests();
            }
        });

        emptyText = (TextView)view.findViewById(R.id.empty_text);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        // Load-more advances page before the request, and the response later passes that same page
        // number to refreshAdapterData.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadInterests();
            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                DatingInterest datingInterest = adapter.getItem(i);
                // Only unread rows trigger the mark-read request. The navigation below runs
                // straight away without waiting for the request to finish, and
                // InterestReadCallback handles the response.
                if ("N".equals(datingInterest.getIsRead())) {
                   //自動將該條角通知數據的isRead的狀態更新為“Y”
                    Map<String,Object> params = new HashMap<String, Object>();
                    params.put("datingInterestId", datingInterest.getDatingInterestId());
                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "信息正在加載中", true, RequestType.POST,
                            Urls.updateInterestInfoReaded.getValue(), params, null, SessionUtil.getToken(getActivity()), null,
                            new InterestReadCallback(DatingMsgLikeFragment.this));
                    HttpRequestUtil.request(getActivity(),options);
                }
                Intent intent = new Intent(getActivity(), DatingMemberActivity.class);
                // Passes the tapped row's getInterestEmpNo value as the extra that the member
                // screen is started with.
                intent.putExtra("DatingMemberFragment.Member_EmpNo", adapter.getItem(i).getInterestEmpNo());
                startActivity(intent);
            }
        });

        // The first load is issued here because loadInterests needs refreshLayout, which does not
        // exist in onCreate; onResume, which follows, calls it again for page 1.
        loadInterests();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1, even after scrolling has advanced page.
        page = 1;
        loadInterests();
    }

    public class InterestAdapter extends BaseQuickAdapter<DatingInterest> {

        public InterestAdapter(List<DatingInterest> data) {
            super(R.layout.list_item_interest_layout, data);
            mContext = getActivity();
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final DatingInterest datingInterest) {

             // A null row leaves the recycled holder's views as they were.
             if(datingInterest!=null) {
                 ImageView imageMember = baseViewHolder.getView(R.id.user_img);
                 ImageView imageLike = baseViewHolder.getView(R.id.user_like_img);
                 TextView txtMsg = baseViewHolder.getView(R.id.member_msg);

                 String baseUrl = Urls.base.getBaseDownloadUrl()+"";
                 // A null name becomes empty, so the message below never contains the text "null".
                 String interestEmpName = datingInterest.getInterestEmpName() == null ? "" : datingInterest.getInterestEmpName();

                 //默认头像
                 String sex = UserUtil.getSex(getActivity());
                 String imgUrl = "";
                 // Image paths from the server are joined to the download base URL. Without a path
                 // the URL stays empty.
                 if (datingInterest.getUserImgPath() != null) {
                     imgUrl = baseUrl + datingInterest.getUserImgPath();
                 }
                 // The current user's sex picks the fallback image for their own avatar: "0" falls
                 // back to the female drawable and "1" to the male one. Any other value loads no
                 // image into imageMember.
                 if ("0".equals(sex)) {
                     com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> b = com.bumptech.glide.Glide.with(getContext()).asBitmap().load(Uri.parse(imgUrl));
                     b.placeholder(R.drawable.image_placeholder);
                     b.error(R.drawable.user_female_large);
                     b.into(imageMember);
                 } else if ("1".equals(sex)) {
                     com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> b = com.bumptech.glide.Glide.with(getContext()).asBitmap().load(Uri.parse(imgUrl));
                     b.placeholder(R.drawable.image_placeholder);
                     b.error(R.drawable.user_male_large);
                     b.into(imageMember);
                 }
                 //对象头像
                 String likeImgUrl = "";
                 if (datingInterest.getUserLikeImgPath() != null) {
                     likeImgUrl = baseUrl + datingInterest.getUserLikeImgPath();
                 }
                 // The matched person's avatar uses the opposite-sex fallback drawable. As above,
                 // a sex other than "0" or "1" leaves imageLike unloaded.
                 if ("0".equals(sex)) {
                     //如果是女找男
                     AndroidHelper.loadImage(likeImgUrl, com.bumptech.glide.Glide.with(getContext()), R.drawable.image_placeholder, R.drawable.user_male_large, imageLike);

                 } else if ("1".equals(sex)) {
                     //如果是男找女
                     AndroidHelper.loadImage(likeImgUrl, com.bumptech.glide.Glide.with(getContext()), R.drawable.image_placeholder, R.drawable.user_female_large, imageLike);
                 }
                 txtMsg.setText("恭喜！您與"+interestEmpName+"相互喜歡啦！點擊查看ta的詳細信息吧。");
             }
        }
    }

    public void loadInterests() {
        String url = Urls.queryInterestList.getValue();
        String uuid = SessionUtil.getToken(getActivity());

        Map<String, Object> mapObj = new HashMap<>();
        mapObj.put("page", page);
        mapObj.put("pageSize", pageSize);

        // Posting defers setRefreshing to the view's message queue, so the spinner still shows
        // when this runs from onCreateView before the layout has been laid out.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // Sends the request with the session token and page parameters. The callback below runs
        // once, whether the request succeeds or fails.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, RequestType.POST, url,
                mapObj, uuid, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject jsonObject= JSON.parseObject(result);
                    // The Gson instance is given the server's ISO-style date pattern so that date
                    // fields in DatingInterest parse correctly.
                    Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    JSONArray array=jsonObject.getJSONArray("datInterestList");
                    // A null or empty array shows the empty text only for the first page, keeping
                    // rows already loaded.
                    if(array!=null&&array.size()>0){
                        // An anonymous TypeToken subclass keeps the generic type
                        // List<DatingInterest>, so Gson builds DatingInterest objects rather than
                        // maps.
                        interests = gson.fromJson(array.toJSONString(), new TypeToken<List<DatingInterest>>() {
                        }.getType());

                        // Every row carries the overall total, so reading it from the first row is
                        // enough. For example, with a total of 23 and a pageSize of 10, the
                        // adapter receives page, 10 and 23 together with this page's rows.
                        int totals=interests.get(0).getTotalCount();
                        adapter.refreshAdapterData(page, pageSize, totals, interests);
                        emptyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    }else if (page == 1) {
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                }
                // The spinner is cleared one second after every callback, on success or failure,
                // including when nothing was added.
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

}
