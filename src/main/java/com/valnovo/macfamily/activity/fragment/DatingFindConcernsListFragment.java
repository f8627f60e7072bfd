/*
 * Shows one of four member lists, chosen by the FindPosition argument, with paging and
 * pull-to-refresh. newInstance stores the position, and initViews maps it to a request URL before
 * loading page 1. onRefresh resets page and onLoadMoreRequested advances it; both call
 * loadMembers, whose callback passes the parsed DatingInterest list to the adapter. Tapping a row
 * opens DatingMemberActivity for that member with request code 0, and an OK result from it reloads
 * from page 1.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingMemberActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.DatingInterest;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

public class DatingFindConcernsListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private int page = 1;
    /**
     * Sent as the request size and passed to refreshAdapterData with each reply's item count.
     */
    private int pageSize = 20;

    /**
     * Set once in initViews; a position outside 0 to 3 leaves it null.
     */
    private String url;
    @Bind(R.id.lovelist_item_refresh)
    SwipeRefreshLayout refresh;
    @Bind(R.id.lovelist_item_recyclerview)
    RecyclerView recyclerview;

    public static DatingFindConcernsListFragment newInstance(int position) {

        Bundle args = new Bundle();
        // The same key is read back in initViews.
        args.putInt("FindPosition", position);

        DatingFindConcernsListFragment fragment = new DatingFindConcernsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dating_conner_list, container, false);

    }

    @Override
    protected void initData() {
        setHasOptionsMenu(true);
    }


    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        // The views are bound here, before they are used; loadMembers needs refresh bound by the
        // time initViews calls it.
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        final ConcernAdapter adapter = new ConcernAdapter();
        adapter.setOnLoadMoreListener(this);
        // A row opens the member it names.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row without member details does nothing when tapped.
                DatingMember member = adapter.getItem(position).getMemberDetailInfo();
                if (member == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), DatingMemberActivity.class);
                intent.putExtra("DatingMemberFragment.Member_EmpNo", member.getEmpNo());
                // Request code 0 is the one onActivityResult refreshes on.
                startActivityForResult(intent, 0);
            }
        });
        recyclerview.setAdapter(adapter);
        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initViews() {

        // A missing argument reads as 0 and selects the looked-at-me list.
        int index = getArguments().getInt("FindPosition");


        switch (index) {
            case 0:
                url = Urls.queryMemberForLookedMe.getValue();

                break;
            case 1:
                url = Urls.queryMemberForInterestedMe.getValue();

                break;
            case 2:
                url = Urls.queryMemberForMeInterested.getValue();

                break;
            case 3:
                url = Urls.queryInterestList.getValue();

                break;
            default:
                break;
        }
        loadMembers();

    }

    /**
     * Loads page "page" of the list; each item is a DatingInterest whose memberDetailInfo is the
     * member shown.
     */
    private void loadMembers() {
        if (page == 1) {
            refresh.setRefreshing(true);
        }
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.setUrl(url);
        builder.setToken(AppUtil2.getToken(getActivity()));
        builder.enableErrorAlert();
        builder.addParam("page", page);
        builder.addParam("pageSize", pageSize);
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                // The reply can arrive after the view is destroyed and the bindings cleared.
                if (recyclerview == null) {
                    return;
                }
                if (success) {
                    // A missing "datInterestList" leaves interests empty, so the adapter still
                    // gets a count of zero.
                    JSONArray array = JSON.parseObject(json).getJSONArray("datInterestList");
                    List<DatingInterest> interests = new ArrayList<>();
                    if (array != null) {
                        interests = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss").fromJson(array.toJSONString(),
                                new TypeToken<List<DatingInterest>>() {
                                }.getType());
                    }
                    ((BaseQuickAdapter) recyclerview.getAdapter()).refreshAdapterData(refresh, interests, page, pageSize, interests.size());
                } else {
                    // On failure only the spinner stops; the listed rows stay.
                    refresh.setRefreshing(false);
                }
            }
        });
        builder.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 0) {
            // The member screen returned OK, so the list is reloaded from page 1.
            onRefresh();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadMembers();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadMembers();
    }

    /**
     * One row per member: picture, name, sex and praise count.
     */
    class ConcernAdapter extends BaseQuickAdapter<DatingInterest> {

        ConcernAdapter() {
            // mContext is set to the host activity, and Glide loads with it below.
            super(R.layout.list_item_dating_layout, new ArrayList<DatingInterest>());
            mContext = getActivity();
        }

        @Override
        protected void convert(BaseViewHolder helper, DatingInterest item) {
            DatingMember member = item.getMemberDetailInfo();
            if (member == null) {
                return;
            }
            helper.setText(R.id.member_name, member.getEmpName() == null ? "" : member.getEmpName())
                    .setText(R.id.member_info, "0".equals(member.getSex()) ? "女" : "1".equals(member.getSex()) ? "男" : "")
                    .setText(R.id.member_praise_count, String.valueOf(member.getLikeNum() == null ? 0 : member.getLikeNum()));
            // The cover image comes before the user image; the sex picks the fallback picture.
            String imgUrl = Urls.base.getBaseDownloadUrl();
            if (member.getCoverImgInfo() != null) {
                imgUrl = imgUrl + member.getCoverImgInfo().getImgUrl();
            } else if (member.getUserImgPath() != null) {
                imgUrl = imgUrl + member.getUserImgPath();
            }
            Glide.with(mContext).load(Uri.parse(imgUrl))
                    .apply(new RequestOptions().placeholder(R.drawable.image_placeholder)
                            .error("0".equals(member.getSex()) ? R.drawable.user_female_large : R.drawable.user_male_large))
                    .into((ImageView) helper.getView(R.id.member_image));
        }
    }
}
