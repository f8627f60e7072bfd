/*
 * Shows one dating member as a card and lets the user search members, send, accept or refuse a
 * hand-holding request, and break up. onCreateView wires every listener and fires a POST whose
 * result replaces currentMember and draws the card through updateMemberView. That method reads
 * viewMode and the member's two follower records to choose which of the like, state and cancel
 * panels appear. sendMatchRequest, updateApplyState and breakUp send currentMember's empNo and
 * switch the same three panels on success. A search runs loadMemberList with the shared page and
 * keyword fields and swaps the card for a paged list drawn by DatingMemberAdapter.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingMemCardActivity;
import com.valnovo.macfamily.activity.DatingMemberActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.InputMethodUtil;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DatingHandInHandFragment extends NavigableFragment {

    private EditText searchInput;
    private TextView searchCancelBtn;
    LinearLayout memberLayout;
    private LinearLayout memberListLayout;
    private RecyclerView recyclerView;
    private DatingMemberAdapter memberAdapter;
    private TextView memberName, memberSex, memberAge, memberHeight, memberConstellation, praiseCount, emptyText, stateText;
    private LinearLayout likeLayout, stateLayout, cancelLayout;
    private ImageView memberImage;
    /**
     * Drawing mode for the action panels: 1 is the query state, decided from the follower records,
     * and 2 always shows the break-up label; onActivityResult sets it back to 1 before redrawing.
     */
    int viewMode;
    private List<DatingMember> memberList;
    /**
     * Member shown on the card; it starts as an empty DatingMember and is replaced whole by the
     * initial POST result, so click handlers always read the latest object.
     */
    DatingMember currentMember;
    private String keyword;
    /**
     * One-based page of the member list, reset to 1 by each new search and raised by one before
     * each load-more request.
     */
    private int page;
    private int pageSize;
    /**
     * Today's date, taken once in onCreate and used by both age calculations; Calendar.MONTH is
     * zero-based on both sides, so the month comparisons stay consistent.
     */
    private int currentYear, currentMonth, currentDay;
    /**
     * Like count saved just before the member page opens, used as the default when that page
     * returns no likeNum extra.
     */
    private int lastLikeNum;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if(requestCode == 1) {
            int likeNum = data.getIntExtra("likeNum", lastLikeNum);
            boolean likeType = data.getBooleanExtra("likeType", false);
            if (likeNum > (currentMember.getLikeNum() != null ? currentMember.getLikeNum() : 0))
                currentMember.setLikeNum(likeNum);
            if (likeType) currentMember.setIsLike("Y");
            viewMode = 1;
            updateMemberView();
        }
    }

    /**
     * Public no-argument constructor so the framework can recreate the fragment; all state is set
     * in onCreate instead.
     */
    public DatingHandInHandFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("牽手");
        currentMember = new DatingMember();
        DatingMember firstMember = new DatingMember();
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        lastLikeNum = 0;
        viewMode = 1;       //默认为查询状态
        page = 1;
        pageSize = 10;
        memberList = new ArrayList<>();
        memberAdapter = new DatingMemberAdapter(memberList);
        keyword = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dating_hand_in_hand, container, false);
        searchInput = view.findViewById(R.id.dating_search);
        searchCancelBtn = view.findViewById(R.id.dating_cancel_btn);
        memberLayout = view.findViewById(R.id.dating_layout);
        memberImage = view.findViewById(R.id.member_image_h);
        memberName = view.findViewById(R.id.member_name_h);
        memberSex = view.findViewById(R.id.member_sex_h);
        memberAge = view.findViewById(R.id.member_age_h);
        memberHeight = view.findViewById(R.id.member_height_h);
        memberConstellation = view.findViewById(R.id.member_constellation_h);
        praiseCount = view.findViewById(R.id.member_praise_count_h);
        likeLayout = view.findViewById(R.id.dm_like_layout);
        stateLayout = view.findViewById(R.id.dm_state_layout);
        cancelLayout = view.findViewById(R.id.dm_cancel_layout);
        stateText = view.findViewById(R.id.dm_state_text);
        memberListLayout = view.findViewById(R.id.dating_member_list);
        recyclerView = view.findViewById(R.id.dating_recycler_view);
        emptyText = view.findViewById(R.id.empty_text);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(memberAdapter);
        // Load-more advances page first, then reuses the keyword field from the last submitted
        // search, not the live text in the search box.
        memberAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page ++;
                loadMemberList(keyword);
            }
        });
        // Opens the card activity for the tapped row, passing that row's empNo under the string
        // key the card screen reads.
        memberAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), DatingMemCardActivity.class);
                DatingMember member = (DatingMember) memberAdapter.getItem(position);
                intent.putExtra("com.valnovo.fujinfamily.activity.fragment.DatingMemCardFragment.keyword",
                        member.getEmpNo());
                startActivity(intent);
            }
        });

        emptyText = view.findViewById(R.id.empty_text);
        // Remembers the current like count before opening the member page, so onActivityResult can
        // compare against it when request code 1 comes back.
        memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DatingMemberActivity.class);
                intent.putExtra("DatingMemberFragment.Member_EmpNo", currentMember.getEmpNo());
                lastLikeNum = currentMember.getLikeNum() != null ? currentMember.getLikeNum() : 0;
                startActivityForResult(intent, 1);
            }
        });

        // When the cancel panel is visible, the member is waiting on the user's answer, so this
        // tap accepts the request directly; otherwise it asks for confirmation before sending a
        // new request.
        likeLayout.setOnClickListener(new View.OnClickListener() {     //牽手
            @Override
            public void onClick(View v) {
                if(cancelLayout.getVisibility() == View.VISIBLE) { //显示取消同意界面
                    updateApplyState("Y");
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("您確定要與其牽手嗎？");
                    builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendMatchRequest();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateApplyState("N");
            }
        });
        // The state panel reacts only when it reads the break-up label; the waiting and refused
        // labels set elsewhere make taps do nothing.
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String state = stateText.getText().toString().trim() != null ? stateText.getText().toString().trim() : "";
                if("分手".equals(state)) { //當狀態為分手時，可以點擊分手
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("您確定要與其分手嗎？");
                    builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            breakUp();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forces upper case: setText fires this watcher again, but the second pass finds
                // the text already upper case and stops. The text is trimmed first, so "ab "
                // becomes "AB", while text already in upper case keeps its spaces.
                String input = s.toString().trim();
                String toUpperCase = input.toUpperCase(Locale.CHINESE);
                if (!input.equals(toUpperCase)) {
                    searchInput.setText(toUpperCase);
                    searchInput.setSelection(toUpperCase.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search action always consumes the key event by returning true, but an
                    // empty keyword starts no request.
                    keyword = searchInput.getText().toString().trim() != null ? searchInput.getText().toString().trim() : "";
                    if(!"".equals(keyword)) {
                        InputMethodUtil.getInstance(getActivity()).hideKeyboard();
                        page = 1;
                        loadMemberList(keyword);
                    }
                    return true;
                }
                return false;
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    searchCancelBtn.setVisibility(View.VISIBLE);
                } else {
                    searchCancelBtn.setVisibility(View.GONE);
                }
            }
        });

        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCancelBtn.setVisibility(View.VISIBLE);
            }
        });

        // Clears the search and restores the single card only if a member with an empNo has been
        // loaded; otherwise both the list and the card end up hidden.
        searchCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCancelBtn.setVisibility(View.GONE);
                searchInput.setText("");
                memberListLayout.setVisibility(View.GONE);
                if(currentMember != null && currentMember.getEmpNo() != null) {
                    memberLayout.setVisibility(View.VISIBLE);
                } else {
                    memberLayout.setVisibility(View.GONE);
                }
            }
        });
        // Initial POST with no parameters; the callback runs after the view is returned, so it
        // fills views that already exist.
        String req_url = Urls.queryFlowerMemberInfo.getValue();
        String token = AppUtil2.getToken(getActivity());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST, req_url, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if(success) {
                    JSONObject datMember = JSON.parseObject(result);
                    // Dates in the response are parsed with this pattern, for example
                    // "1990-05-20T00:00:00", which feeds getDatBir for the age calculation.
                    Gson g = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    currentMember = g.fromJson(datMember.toJSONString(), DatingMember.class);
                    // An empty or member-less response leaves the card hidden, and currentMember
                    // may now be null, which the search cancel button checks.
                    if(currentMember != null && currentMember.getEmpNo() != null) {
                        updateMemberView();
                        memberLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Redraws the card from currentMember and viewMode; this is called after the initial load and
     * after returning from the member page.
     */
    public void updateMemberView() {
        String baseUrl = Urls.base.getBaseDownloadUrl();
        String myEmpSex = AppUtil2.getEmpSex(getActivity());
        String name = currentMember.getEmpName() == null ? "" : currentMember.getEmpName();
        String empNo = currentMember.getEmpNo() == null ? "" : currentMember.getEmpNo();
        // Age is the year difference, minus one if this year's birthday has not come yet. With a
        // difference of 30, a birth month after the current month gives 29, and the same month
        // with a birth day of 20 against today's 10 also gives 29. A missing birth date leaves age
        // 0, which hides the age view.
        int age = 0;
        Date datBir = currentMember.getDatBir();
        Calendar calendar = Calendar.getInstance();
        if(datBir != null) {
            calendar.setTime(datBir);
            int memberYear = calendar.get(Calendar.YEAR);
            age = currentYear - memberYear;
            int memberMonth = calendar.get(Calendar.MONTH);
            int memberDay = calendar.get(Calendar.DAY_OF_MONTH);
            if(memberMonth > currentMonth) age--;
            else if(currentMonth == memberMonth && memberDay > currentDay) age--;
        }
        if(age > 0) {
            memberAge.setVisibility(View.VISIBLE);
            memberAge.setText(age+"歲");
        } else {
            memberAge.setVisibility(View.GONE);
        }

        // A height of 0 or missing leaves the height view unchanged rather than clearing it.
        float height = currentMember.getHeight() == null ? 0 : currentMember.getHeight();
        if(height > 0) {
            memberHeight.setText((int) height + "cm");
        }

        String constellationName = currentMember.getConstellationName() == null ? "" : currentMember.getConstellationName();
        if (constellationName != null && !"".equals(constellationName)) {
            memberConstellation.setText(constellationName);
        }

        int likeNum = currentMember.getLikeNum() != null ? currentMember.getLikeNum() : 0;
        // Image URL is the download base plus the cover image URL, else the user image path; with
        // neither, Glide loads the bare base URL and falls back to the error drawable.
        if(currentMember.getCoverImgInfo() != null) {
            baseUrl = baseUrl + currentMember.getCoverImgInfo().getImgUrl();
        } else if(currentMember.getUserImgPath() != null && !"".equals(currentMember.getUserImgPath())) {
            baseUrl = baseUrl + currentMember.getUserImgPath();
        }
        // Sex "0" is shown as female and "1" as male, each with a matching fallback avatar; any
        // other value hides the sex view and loads no image.
        if("0".equals(currentMember.getSex())) {
            memberSex.setText("女");
            RequestBuilder<Drawable> builder = Glide.with(getContext()).load(Uri.parse(baseUrl));
            builder.apply(new RequestOptions().placeholder(R.drawable.image_placeholder));
            builder.apply(new RequestOptions().error(R.drawable.user_female_large));
            builder.into(memberImage);
        } else if("1".equals(currentMember.getSex())) {
            memberSex.setText("男");
            RequestBuilder<Drawable> builder = Glide.with(getContext()).load(Uri.parse(baseUrl));
            builder.apply(new RequestOptions().placeholder(R.drawable.image_placeholder));
            builder.apply(new RequestOptions().error(R.drawable.user_male_large));
            builder.into(memberImage);
        } else {
            memberSex.setVisibility(View.GONE);
        }
        // Employee number and name are joined with no separator.
        memberName.setText(empNo + name);
        praiseCount.setText(likeNum+"");
        if(viewMode == 1) { //查询状态
            // When the viewer's own sex matches the member's, no action panel is offered at all.
            if(myEmpSex.equals(currentMember.getSex())) {
                likeLayout.setVisibility(View.GONE);
                stateLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
            } else {
                // A request from this member to the viewer takes priority over one the viewer
                // sent. W shows like and cancel together, which the like click reads as
                // accept-or-refuse; Y shows the break-up label; N shows the refused label.
                if(currentMember.getDatMyFollower() != null && !"".equals(currentMember.getDatMyFollower())) { //對方向我發送牽手請求
                    if ("W".equals(currentMember.getDatMyFollower().getStatus())) {
                        likeLayout.setVisibility(View.VISIBLE);
                        stateLayout.setVisibility(View.GONE);
                        cancelLayout.setVisibility(View.VISIBLE);
                    } else if ("Y".equals(currentMember.getDatMyFollower().getStatus())) { //同意后，显示分手
                        likeLayout.setVisibility(View.GONE);
                        stateLayout.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.GONE);
                        stateText.setText("分手");
                    } else if ("N".equals(currentMember.getDatMyFollower().getStatus())) {  //拒絕後，顯示已拒絕
                        likeLayout.setVisibility(View.GONE);
                        stateLayout.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.GONE);
                        stateText.setText("已拒絕");
                    }
                } else if(currentMember.getDatFollower() != null && !"".equals(currentMember.getDatFollower())) { //已向对方发送牽手请求
                    if ("W".equals(currentMember.getDatFollower().getStatus())) { //待對方同意
                        likeLayout.setVisibility(View.GONE);
                        stateText.setText("等待中");
                        stateLayout.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.GONE);
                    } else if ("Y".equals(currentMember.getDatFollower().getStatus())) {  //同意后，顯示分手
                        likeLayout.setVisibility(View.GONE);
                        stateText.setText("分手");
                        stateLayout.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.GONE);
                    } else if ("N".equals(currentMember.getDatFollower().getStatus())) {    //拒絕後，顯示已拒絕
                        likeLayout.setVisibility(View.GONE);
                        stateText.setText("已拒絕");
                        stateLayout.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.GONE);
                    }
                } else {  //沒有牽手請求記錄，允許向他發出牽手請求
                    likeLayout.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.GONE);
                }
            }
        } else if(viewMode == 2) {   //顯示分手
            likeLayout.setVisibility(View.GONE);
            stateLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
            stateText.setText("分手");
        }
    }

    //分手
    public void breakUp() {
        // Sends the department number and the member's empNo as a GET; on success only the three
        // panels change, back to a visible like button, and currentMember is left as it was.
        RequestType type = RequestType.GET;
        String url = Urls.partCompany.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("deptNo", AppUtil2.getDeptNo((Context) getActivity()));
        params.put("empNo", currentMember.getEmpNo());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, null, true, type, url, params, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if(success) {
                    likeLayout.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.GONE);
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    //同意或不同意
    public void updateApplyState(final String flag) {
        // Answers the member's pending request: flag "Y" accepts and "N" refuses; on success the
        // state panel shows the break-up label or the refused label to match.
        RequestType type = RequestType.GET;
        String url = Urls.updateMatchApplyState.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        // The request id comes from the member's request to the viewer; without that record an
        // empty string is sent.
        params.put("applyId", currentMember.getDatMyFollower() != null ? currentMember.getDatMyFollower().getDatingFollowerId() : "");
        params.put("deptNo", AppUtil2.getDeptNo((Context) getActivity()));
        params.put("state", flag);
        params.put("empNo", currentMember.getEmpNo());
        params.put("empName", currentMember.getEmpName());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, null, true, type, url, params, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if(success) {
                    likeLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                    if("Y".equals(flag)) {
                        Toast.makeText(getActivity(), "已同意其牽手請求！", Toast.LENGTH_SHORT).show();
                        stateText.setText("分手");
                    } else if("N".equals(flag)) {
                        Toast.makeText(getActivity(), "已拒絕其牽手請求！", Toast.LENGTH_SHORT).show();
                        stateText.setText("已拒絕");
                    }
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    public void sendMatchRequest() {
        // POSTs a new hand-holding request for currentMember with the viewer's department number;
        // on success the card switches to the waiting label, the same view updateMemberView gives
        // a sent request with status W.
        String requestUrl = Urls.insertMatchRec.getValue();
        String deptNo = AppUtil2.getDeptNo((Context) getActivity());
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("empName", currentMember.getEmpName());
        params.put("empNo", currentMember.getEmpNo());
        params.put("deptNo", deptNo);
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "正在提交牽手請求", true, RequestType.POST, requestUrl, params, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if(success) {
                    Toast.makeText(getActivity(), "牽手請求成功，等待對方同意！", Toast.LENGTH_SHORT).show();
                    likeLayout.setVisibility(View.GONE);
                    stateText.setText("等待中");
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                }
            }
        }));
    }

    /**
     * Fetches one page of members matching keyword, using the page and pageSize fields; callers
     * set page beforehand, to 1 for a new search or plus one for load-more.
     */
    public void loadMemberList(String keyword) {
        String requestUrl = Urls.queryMemberListByCon.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST, requestUrl, params, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if(success) {
                    // Any successful response swaps the card for the list, even before the result
                    // is checked for members.
                    memberListLayout.setVisibility(View.VISIBLE);
                    memberLayout.setVisibility(View.GONE);
                    JSONObject datMember = JSON.parseObject(result);
                    Gson g = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    JSONArray jsonArray = datMember.getJSONArray("datMemberList");
                    if(jsonArray != null && jsonArray.size() > 0) {
                        // Each page replaces the memberList field with only that page's members,
                        // and the total count is read from the first member; the adapter receives
                        // page, pageSize, total and the new page.
                        memberList = g.fromJson(jsonArray.toJSONString(), new TypeToken<List<DatingMember>>(){}.getType());
                        int totalCount = memberList.get(0).getTotalCount();
                        memberAdapter.refreshAdapterData(page, pageSize, totalCount, memberList);
                        emptyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else if (page == 1) {
                        // An empty or missing "datMemberList" on the first page shows the empty-text
                        // view instead of the list.
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * List adapter for search results; each row shows avatar, name, like count and two summary
     * lines built from the member's profile fields.
     */
    public class DatingMemberAdapter extends BaseQuickAdapter {

        public DatingMemberAdapter(List<DatingMember> memberList) {
            super(R.layout.list_item_dating_layout, memberList);
            // The adapter's context is set to the hosting activity, so it must be built after the
            // fragment is attached, as onCreate does.
            mContext = getActivity();
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            DatingMember member = (DatingMember) item;
            TextView memberHeight =  helper.getView(R.id.dating_height);
            ImageView memberImage = helper.getView(R.id.member_image);
            TextView memberName = helper.getView(R.id.member_name);
            TextView memberPraise = helper.getView(R.id.member_praise_count);
            TextView memberInfo = helper.getView(R.id.member_info);
            TextView memberInfoTxt = helper.getView(R.id.member_info_txt);
            if(member != null) {
                String baseUrl = Urls.base.getBaseDownloadUrl();
                String name = member.getEmpName() == null ? "" : member.getEmpName();
                int likeNum = member.getLikeNum() != null ? member.getLikeNum() : 0;
                // This holds the row member's own sex, not the viewer's; "0" and "1" select the
                // label and later the fallback avatar.
                String myEmpSex = member.getSex() == null ? "" : member.getSex();
                String infoInfo = "";
                if("0".equals(myEmpSex)) {
                    infoInfo = "女  ";
                } else if("1".equals(myEmpSex)) {
                    infoInfo = "男  ";
                }
                int age = 0;
                Date datBir = member.getDatBir();
                Calendar calendar = Calendar.getInstance();
                if(datBir != null) {
                    calendar.setTime(datBir);
                    int memberYear = calendar.get(Calendar.YEAR);
                    age = currentYear - memberYear;
                    int memberMonth = calendar.get(Calendar.MONTH);
                    int memberDay = calendar.get(Calendar.DAY_OF_MONTH);
                    if(memberMonth > currentMonth) age--;
                    else if(currentMonth == memberMonth && memberDay > currentDay) age--;
                }
                // Uses the same age rule as updateMemberView, for example "女  29歲  " followed by
                // the constellation name when present.
                if(age > 0) infoInfo = infoInfo + age + "歲  ";

                String constellationName = member.getConstellationName() == null ? "" : member.getConstellationName();
                if (!"".equals(constellationName)) infoInfo = infoInfo + constellationName;


                // Second line joins the present fields in order. Province "A", city "B" and height
                // 170.5 give "AB,170cm,"; province has no comma of its own, and the house-and-car
                // text, if any, is appended last without a comma.
                String infoInfoTxt = "";
                String homeProvince = member.getHomeProvince() != null ?  member.getHomeProvince() : "";
                if(!"".equals(homeProvince)) infoInfoTxt = infoInfoTxt + homeProvince;
                String homeCity = member.getHomeCity() != null ? member.getHomeCity() : "";
                if(!"".equals(homeCity)) infoInfoTxt = infoInfoTxt + homeCity + ",";
                float height = member.getHeight() == null ? 0 : member.getHeight();
                if(height > 0) infoInfoTxt = infoInfoTxt + (int) height + "cm,";
                String incomeRange = member.getIncomeRange() != null ? member.getIncomeRange() : "";
                if(!"".equals(incomeRange)) infoInfoTxt = infoInfoTxt + incomeRange + ",";
                String educational = member.getDegressName() != null ? member.getDegressName() : "";
                if(!"".equals(educational)) infoInfoTxt = infoInfoTxt + educational + ",";
                // The car value is converted through its string form to an int, and a missing
                // value counts as 0.
                int car = member.getCarInfo() != null ? Integer.parseInt(member.getCarInfo().toString()) : 0;
                int house = member.getHouseInfo() != null ? member.getHouseInfo() : 0;
                String houseCar = "";
                // House code 4 or 5 combined with car code 2 gives the house-and-car label, house
                // code alone gives the house label, car code 2 alone gives the car label, and any
                // other mix adds nothing.
                if(house == 4 || house == 5) {
                    if(car == 2) houseCar = "有房有車";
                    else houseCar = "有房一族";
                } else if(car == 2) houseCar = "有車一族";
                if(!"".equals(houseCar)) infoInfoTxt = infoInfoTxt + houseCar;

                // The image URL is built the same way as on the card; rows whose sex is neither
                // "0" nor "1" start no image load.
                if(member.getCoverImgInfo() != null) {
                    baseUrl = baseUrl + member.getCoverImgInfo().getImgUrl();
                } else if(member.getUserImgPath() != null && !"".equals(member.getUserImgPath())) {
                    baseUrl = baseUrl + member.getUserImgPath();
                }
                if("0".equals(member.getSex())) {
                    RequestBuilder<Drawable> builder = Glide.with(getContext()).load(Uri.parse(baseUrl));
                    builder.apply(new RequestOptions().placeholder(R.drawable.image_placeholder));
                    builder.apply(new RequestOptions().error(R.drawable.user_female_large));
                    builder.into(memberImage);
                } else if("1".equals(member.getSex())) {
                    RequestBuilder<Drawable> builder = Glide.with(getContext()).load(Uri.parse(baseUrl));
                    builder.apply(new RequestOptions().placeholder(R.drawable.image_placeholder));
                    builder.apply(new RequestOptions().error(R.drawable.user_male_large));
                    builder.into(memberImage);
                }
                memberName.setText(name);
                memberPraise.setText(likeNum+"");
                memberInfo.setText(infoInfo);
                memberInfoTxt.setText(infoInfoTxt);
            }
        }
    }
}
