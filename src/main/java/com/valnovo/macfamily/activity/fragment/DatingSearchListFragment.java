/*
 * Shows paged search results of dating members, built from a keyword and a member template passed
 * in the fragment arguments. onCreate reads the arguments, sets paging to page 1 with 10 rows, and
 * snapshots today's date for age display. onCreateView wires pull-to-refresh, load-more and item
 * clicks into loadMembers, which POSTs the criteria and feeds the returned page to the adapter.
 * Tapping a member opens its detail screen for a result, and the returned like count is written
 * back into the clicked row.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingMemberActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import text.JsonHelper;

public class DatingSearchListFragment extends NavigableFragment {
    private String keyword;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MemberAdapter adapter;
    /**
     * The current page number. Pull-to-refresh resets it to 1 and load-more increments it before
     * each request.
     */
    private int pageIndex;
    private int pageSize;

    /**
     * Set once in onCreate. Every age shown is computed against that snapshot, even if the
     * fragment lives past midnight.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private List<DatingMember> memberList;
    private TextView emptyText;
    /**
     * The search template parsed from jsonStr. loadMembers only sends a request when jsonStr is
     * non-empty.
     */
    private DatingMember searchMember;
    private String jsonStr;
    /**
     * The row opened last and its like count at the time of the tap. clickedPosition is -1 until a
     * row is tapped.
     */
    private int clickedPosition;
    private int likeNum;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result is handled. Request code 1 is the one used when a member row is
        // opened.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 1:
                // Falls back to the like count recorded at tap time when the result carries no
                // "likeNum" extra, then redraws the list.
                int likeNum1 = data.getIntExtra("likeNum", this.likeNum);
                ((DatingMember) adapter.getItem(clickedPosition)).setLikeNum(likeNum1);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Raw BaseQuickAdapter over DatingMember rows, so items come back as Object and are cast at
     * each use.
     */
    public class MemberAdapter extends BaseQuickAdapter {

        public MemberAdapter(List<DatingMember> datingMembers) {
            super(R.layout.list_item_dating_layout, datingMembers);
            this.mContext = getActivity();
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            DatingMember datingMember = (DatingMember) item;

            TextView datingHeight = helper.getView(R.id.dating_height);
            ImageView memberImage = helper.getView(R.id.member_image);
            TextView memberName = helper.getView(R.id.member_name);
            TextView memberPraiseTxt = helper.getView(R.id.member_praise_count);
            TextView memberInfoText = helper.getView(R.id.member_info);
            TextView memberInfoTxt = helper.getView(R.id.member_info_txt);

            if (datingMember != null) {
                String baseDownloadUrl = Urls.base.getBaseDownloadUrl();
                // Null name, like count and sex fields fall back to "" or 0 so the row always gets
                // text.
                String name = datingMember.getEmpName() == null ? "" : datingMember.getEmpName();
                int praiseCount = datingMember.getLikeNum() == null ? 0 : datingMember.getLikeNum();
                String sex = datingMember.getSex() == null ? "" : datingMember.getSex();

                String info1 = "";

                if ("0".equals(sex)) {
                    info1 = "女  ";
                } else if ("1".equals(sex)) {
                    info1 = "男  ";
                }

                // Age counts whole years. If the birthday has not yet come this year, one year is
                // taken off. With a birth year 30 below the current year, birth month 5 day 20,
                // and today month 5 day 10, the months match and 20 > 10, so the age shown is 29.
                int age = 0;
                Date datBir = datingMember.getDatBir();

                Calendar datbir = Calendar.getInstance();

                if (datBir != null) {
                    datbir.setTime(datBir);
                    int y_birth = datbir.get(Calendar.YEAR);
                    age = currentYear - y_birth;

                    int m_birth = datbir.get(Calendar.MONTH);
                    int d_birth = datbir.get(Calendar.DAY_OF_MONTH);
                    if (m_birth > currentMonth || (currentMonth == m_birth && d_birth > currentDay)) {
                        age--;
                    }
                }

                // An age of 0 or less, including a missing birth date, is left out of the first
                // info line.
                if (age > 0) {
                    info1 = JsonHelper.concat(info1, age, "歲  ");
                }

                String constellationName = datingMember.getConstellationName() == null ? "" : datingMember.getConstellationName();
                if (!"".equals(constellationName)) {
                    info1 = JsonHelper.concat(info1, constellationName);
                }


                String info2 = "";
                // The second info line is assembled in a fixed order: province, city, height,
                // income, degree, then car/house label. Each part is skipped when empty or zero.
                String homeProv = datingMember.getHomeProvince() != null ? datingMember.getHomeProvince() : "";
                if (!"".equals(homeProv)) {
                    info2 = JsonHelper.concat(info2, homeProv);
                }
                String homeCity = datingMember.getHomeCity() != null ? datingMember.getHomeCity() : "";
                if (!"".equals(homeCity)) {
                    info2 = JsonHelper.concat(info2, homeCity, ",");
                }
                float height = datingMember.getHeight() == null ? 0 : datingMember.getHeight();
                if (height > 0) {
                    // The height float is cast to int, so 170.9 is shown as 170.
                    info2 = JsonHelper.concat(JsonHelper.builder(info2), (int) height, "cm,");
                }
                String income = datingMember.getIncomeRange() != null ? datingMember.getIncomeRange() : "";
                if (!"".equals(income)) {
                    info2 = JsonHelper.concat(info2, income, ",");
                }
                String eduDegress = datingMember.getDegressName() != null ? datingMember.getDegressName() : "";
                if (!"".equals(eduDegress)) {
                    info2 = JsonHelper.concat(info2, eduDegress, ",");
                }
                int carInfo = datingMember.getCarInfo() == null ? 0 : datingMember.getCarInfo();
                int houseInfo = datingMember.getHouseInfo() == null ? 0 : datingMember.getHouseInfo();
                String carHouse = "";
                // The house codes 4 or 5 combined with car code 2 pick the combined label. Either
                // code alone picks its single label, and any other values add nothing.
                if ((houseInfo == 4 || houseInfo == 5) && carInfo == 2) {
                    carHouse = "有房有車";
                } else if (houseInfo == 4 || houseInfo == 5) {
                    carHouse = "有房一族";
                } else if (carInfo == 2) {
                    carHouse = "有車一族";
                }
                if (!"".equals(carHouse)) {
                    info2 = JsonHelper.concat(info2, carHouse);
                }

                // The cover image takes precedence over the user image path. With neither, the
                // bare download base URL is loaded.
                if (datingMember.getCoverImgInfo() != null) {
                    baseDownloadUrl = JsonHelper.builder(baseDownloadUrl).append(datingMember.getCoverImgInfo().getImgUrl()).toString();
                } else if (datingMember.getUserImgPath() != null && !"".equals(datingMember.getUserImgPath())) {
                    baseDownloadUrl = JsonHelper.builder(baseDownloadUrl).append(datingMember.getUserImgPath()).toString();
                }

                // The fallback drawable depends on sex. For any value other than "0" or "1", no
                // load is started for memberImage.
                if ("0".equals(datingMember.getSex())) {
                    RequestBuilder<Drawable> fRequest = Glide
                            .with(DatingSearchListFragment.this.getContext())
                            .load(Uri.parse(baseDownloadUrl));

                    JsonHelper.loadImage(R.drawable.user_female_large,
                            JsonHelper.placeholderOptions(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()),
                            fRequest, memberImage);
                } else if ("1".equals(datingMember.getSex())) {
                    RequestBuilder<Drawable> fRequest = Glide
                            .with(DatingSearchListFragment.this.getContext())
                            .load(Uri.parse(baseDownloadUrl));

                    JsonHelper.loadImage(R.drawable.user_male_large,
                            JsonHelper.placeholderOptions(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()),
                            fRequest, memberImage);
                }

                memberName.setText(name);
                memberPraiseTxt.setText("" + praiseCount);
                memberInfoText.setText(info1);
                memberInfoTxt.setText(info2);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("搜索結果");

        // Both arguments must be present, because getArguments() is used without a null check.
        keyword = getArguments().getString("com.valnovo.macfamily.activity.fragment.DatingSearchListFragment.keyword");

        jsonStr = getArguments().getString("jsonStr");
        searchMember = JSON.parseObject(jsonStr, DatingMember.class);

        pageIndex = 1;
        pageSize = 10;

        // The Calendar fields are static constants, read here through an instance.
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(calendar.YEAR);
        currentMonth = calendar.get(calendar.MONTH);
        currentDay = calendar.get(calendar.DAY_OF_MONTH);

        // The adapter is created in onCreate, before any view exists, so onCreateView can attach
        // the same instance each time.
        memberList = new ArrayList<>();
        adapter = new MemberAdapter(memberList);
        clickedPosition = -1;
        likeNum = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_search_list, container, false);
        refreshLayout = view.findViewById(R.id.dating_refresh_layout);
        // Offsets the refresh spinner by 24dp, converted to pixels for the current screen density.
        int start_off = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        refreshLayout.setProgressViewOffset(false, 0, start_off);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadMembers();
            }
        });
        recyclerView = view.findViewById(R.id.dating_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before the request. A later empty page does not roll the page
                // number back.
                pageIndex++;
                loadMembers();
            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(DatingSearchListFragment.this.getActivity(), DatingMemberActivity.class);
                intent.putExtra("DatingMemberFragment.Member_EmpNo", ((DatingMember) adapter.getItem(position)).getEmpNo());
                // Records the row and its like count before startActivityForResult, so
                // onActivityResult can update that same row.
                clickedPosition = position;
                likeNum = ((DatingMember) adapter.getItem(position)).getLikeNum() != null ?
                        ((DatingMember) adapter.getItem(position)).getLikeNum() : 0;
                startActivityForResult(intent, 1);
            }
        });

        emptyText = view.findViewById(R.id.empty_text);
        loadMembers();
        return view;
    }

    /**
     * Builds the request body from the template member, keyword, page and pageSize. On a missing
     * template it shows a notice dialog and sends nothing.
     */
    public void loadMembers() {
        if (jsonStr != null && !"".equals(jsonStr)) {
            String url = Urls.queryMemberInfoByCon.getValue();
            String token = AppUtil2.getToken(getActivity());
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONObject jsonObj = new JSONObject();

            // Serializes the template with Gson's date pattern first, then reparses it so fastjson
            // stores the result as a JSON value rather than a bean.
            Object memberObj = JSON.parse(gson.toJsonTree(searchMember).getAsJsonObject().toString());
            jsonObj.put("datingMember", memberObj);
            jsonObj.put("keyword", keyword);
            jsonObj.put("page", pageIndex);
            jsonObj.put("pageSize", pageSize);

            HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url, null, jsonObj, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions options) {
                    if (isSuccess) {
                        JSONObject resultObj = JSON.parseObject(result);
                        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        JSONArray dataListStr = resultObj.getJSONArray("datMemberList");
                        if (dataListStr != null && dataListStr.size() > 0) {
                            // Each reply replaces memberList with just the current page. The total
                            // row count is read from the first element of that page.
                            memberList = gson.fromJson(dataListStr.toJSONString(), new TypeToken<List<DatingMember>>() {
                            }.getType());
                            int totalCount = memberList.get(0).getTotalCount();
                            adapter.refreshAdapterData(pageIndex, pageSize, totalCount, memberList);
                            emptyText.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else if (pageIndex == 1) {
                            // An empty first page hides the list; an empty later page keeps the rows shown.
                            emptyText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    // The refresh spinner is stopped one second after every reply, whether it
                    // succeeded or failed.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    }, 1000);
                }
            });
            HttpJsonTask.launch(getActivity(), httpJsonAsyncOptions);
        } else {
            CustomDialog dialog = new CustomDialog.Builder(getActivity())
                    .setTitle("溫馨提示")
                    .setMessage("    查詢條件獲取異常")
                    .setNegativeButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
    }
}
