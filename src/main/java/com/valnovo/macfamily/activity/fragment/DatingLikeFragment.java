/*
 * Shows the user's mutual likes as a paged list that refreshes on swipe and loads more on scroll.
 * The shared fields pageNum and pageSize drive every request: a swipe resets pageNum to 1, a
 * load-more request adds one, and loadInterests posts both and hands each page to the adapter.
 * Both onCreateView and onResume call loadInterests, so a newly shown fragment sends two requests
 * for the current page. Tapping a row marks an unread like as read on the server and opens that
 * member's profile at once, without waiting for that request to finish.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.valnovo.macfamily.activity.DatingMemberActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.DatingInterest;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import shared.code.common.helpers.CommonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity title is set in onCreate, so it is replaced whenever a new instance is created.
 */
public class DatingLikeFragment extends NavigableFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts as the list given to the adapter; each successful load then replaces this field with
     * the parsed page.
     */
    private List<DatingInterest> interestList;
    private InterestAdapter adapter;
    private TextView emptyText;
    /**
     * Page number sent in the next request; it starts at 1 and is shared by refresh, load-more and
     * onResume.
     */
    private int pageNum;
    private int pageSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("互相喜歡");

        this.interestList = new ArrayList<>();
        this.adapter = new InterestAdapter(interestList);
        pageNum = 1;
        pageSize = 10;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newInterestView = inflater.inflate(R.layout.fragment_dating_msg_like, container, false);
        this.refreshLayout = newInterestView.findViewById(R.id.follower_refresh_layout);
        this.recyclerView = newInterestView.findViewById(R.id.follower_recycler_view);

        // Draws the refresh spinner 24dp from the top, converted to pixels for the device's screen
        // density.
        this.refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,this.getResources().getDisplayMetrics()));
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh always restarts from the first page.
                pageNum = 1;
                loadInterests();
            }
        });

        this.emptyText = newInterestView.findViewById(R.id.empty_text);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);

        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more increases the page before the request, so the page number is already
                // advanced when the response comes.
                pageNum++;
                loadInterests();
            }
        });

        this.adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DatingInterest dating = (DatingInterest) adapter.getItem(position);
                // Only rows flagged "N" send the read update; rows already read just open the
                // profile.
                if ("N".equals(dating.getIsRead())) {
                    HashMap<String, Object> readParams = new HashMap<>();
                    readParams.put("datingInterestId", dating.getDatingInterestId());
                    // The read update uses its own options and is handled by EmptyCallback2; the
                    // profile opens right after it starts.
                    HttpJsonTask.launch(DatingLikeFragment.this.getActivity(),
                            new HttpJsonAsyncOptions(true, "信息正在加載中", true,
                                    RequestType.POST, Urls.updateInterestInfoReaded.getValue(), readParams, null,
                                    AppUtil2.getToken(DatingLikeFragment.this.getActivity()), null,
                                    new EmptyCallback2(DatingLikeFragment.this)));
                }
                Intent intent = new Intent(DatingLikeFragment.this.getActivity(), DatingMemberActivity.class);
                // The profile screen is given the liked member's employee number.
                intent.putExtra("DatingMemberFragment.Member_EmpNo",
                        ((DatingInterest) DatingLikeFragment.this.adapter.getItem(position)).getInterestEmpNo());
                DatingLikeFragment.this.startActivity(intent);
            }
        });

        loadInterests();

        return newInterestView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, including right after it is first created, and
        // reloads whatever page pageNum points to.
        loadInterests();
    }

    /**
     * Requests page pageNum of the mutual-like list and hands it to the adapter; the spinner shows
     * while the request runs.
     */
    public void loadInterests() {
        final String url = Urls.queryInterestList.getValue();
        final String token = AppUtil2.getToken(this.getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);

        // The spinner is switched on through post, which queues it to run after the layout's
        // pending work.
        this.refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                DatingLikeFragment.this.refreshLayout.setRefreshing(true);
            }
        });
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, RequestType.POST, url, params,
                token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    // The response is parsed with fastjson, and then the datInterestList array is
                    // read into beans with Gson, using the date pattern the server sends.
                    JSONObject jsonutil = JSON.parseObject(result);
                    Gson gs = CommonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    JSONArray jsonArray = jsonutil.getJSONArray("datInterestList");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        DatingLikeFragment.this.interestList = gs.fromJson(jsonArray.toJSONString(),
                                    new com.google.gson.reflect.TypeToken<List<DatingInterest>>(){}.getType());
                        // The total number of likes is read from the first item of the page and
                        // passed to the adapter along with the page number and page size.
                        int totalCount = DatingLikeFragment.this.interestList.get(0).getTotalCount();
                        DatingLikeFragment.this.adapter.refreshAdapterData(pageNum, pageSize, totalCount, DatingLikeFragment.this.interestList);

                        emptyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else if (pageNum == 1) {
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                // The spinner is hidden one second after every response, whether or not it
                // succeeded.
                DatingLikeFragment.this.refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DatingLikeFragment.this.refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }

        });

        HttpJsonTask.launch(this.getActivity(), options);
    }

    /**
     * Binds one mutual like per row: the two members' pictures and a congratulation message naming
     * the liked member.
     */
    public class InterestAdapter extends BaseQuickAdapter {

        public InterestAdapter(List<DatingInterest> interests) {
            super(R.layout.list_item_interest_layout, interests);
            // mContext is set to the host activity.
            this.mContext = DatingLikeFragment.this.getActivity();
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            ImageView userImgView = (ImageView) helper.getView(R.id.user_img);
            ImageView userLikeImgView = (ImageView) helper.getView(R.id.user_like_img);
            TextView memberMsgView = (TextView) helper.getView(R.id.member_msg);

            DatingInterest interest = (DatingInterest) item;
            if (interest != null) {
                String interestEmpName = "";

                // Both picture paths are relative and are prefixed with the base download URL; a
                // null path becomes an empty string.
                final String baseDownloadUrl = Urls.base.getBaseDownloadUrl();
                if (interest.getInterestEmpName() != null) {
                    interestEmpName = interest.getInterestEmpName();
                }

                // The viewer's own sex decides which default picture each image view gets: for
                // "0", female for the viewer's picture and male for the liked member's, and the
                // reverse for "1".
                String empSex = AppUtil2.getEmpSex(DatingLikeFragment.this.getActivity());

                String userImgPath = "";
                if (interest.getUserImgPath() != null) {
                    userImgPath = CommonHelper.startUrl(baseDownloadUrl).append(interest.getUserImgPath()).toString();
                }
                // For any other sex value, no picture is requested and the recycled image view
                // keeps whatever it showed before.
                if ("0".equals(empSex)) {
                    RequestBuilder<Drawable> builder = Glide.with(DatingLikeFragment.this.getContext()).load(Uri.parse(userImgPath));
                    CommonHelper.showImage(R.drawable.user_female_large, CommonHelper.withPlaceholder(R.drawable.image_placeholder, new RequestOptions()), builder, userImgView);
                } else if ("1".equals(empSex)) {
                    RequestBuilder<Drawable> builder = Glide.with(DatingLikeFragment.this.getContext()).load(Uri.parse(userImgPath));
                    CommonHelper.showImage(R.drawable.user_male_large, CommonHelper.withPlaceholder(R.drawable.image_placeholder,  new RequestOptions()), builder, userImgView);
                }

                String userLickImgPath = "";
                if (interest.getUserLikeImgPath() != null) {
                    userLickImgPath = CommonHelper.startUrl(baseDownloadUrl).append(interest.getUserLikeImgPath()).toString();
                }

                if ("0".equals(empSex)) {
                    RequestBuilder<Drawable> builder = Glide.with(DatingLikeFragment.this.getContext())
                                .load(Uri.parse(userLickImgPath));
                    CommonHelper.showImage(R.drawable.user_male_large, CommonHelper.withPlaceholder(R.drawable.image_placeholder, new RequestOptions()), builder, userLikeImgView);
                } else if ("1".equals(empSex)) {
                    RequestBuilder<Drawable> builder = Glide.with(DatingLikeFragment.this.getContext())
                            .load(Uri.parse(userLickImgPath));
                    CommonHelper.showImage(R.drawable.user_female_large, CommonHelper.withPlaceholder(R.drawable.image_placeholder, new RequestOptions()), builder, userLikeImgView);
                }

                StringBuilder msgBuilder = new StringBuilder();
                // A null liked-member name makes the message leave the name empty.
                msgBuilder.append("恭喜！您").append("與").append(interestEmpName).append("相互喜歡啦！點擊查看ta的詳細信息吧。");
                memberMsgView.setText(msgBuilder.toString());
            }
        }
    }
}
