/*
 * Shows one dating member's profile, selected by an employee number passed in the fragment
 * arguments, and lets the current user act on that member. onCreate captures the member number and
 * today's date. onCreateView binds every view, wires the click listeners and starts two POST
 * queries to the same member endpoint: one for the viewed member and one for the current user.
 * Each query hands this fragment to its callback object. bindData fills all views from the shared
 * member field, so it has to run after the views exist and member holds loaded data. The action
 * methods (hand-holding request, accept or reject, break-up, like, praise, private-info request)
 * each send one request through HttpJsonTask and change the button layouts only in their success
 * callbacks.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ChatActivity;
import com.valnovo.macfamily.activity.ImageZoomViewActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.MemImgAdapter;
import com.valnovo.macfamily.bean.DatingMateReq;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.ImgInfo;
import com.valnovo.macfamily.bean.PraiseInfo;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.RecyclerViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Fragment screen for one member's profile; the fields below hold that member's data, cached view
 * references and a few counters that drive the buttons.
 */
public class DatingMemberFragment extends NavigableFragment {

    /**
     * Employee number of the member being viewed, read once in onCreate; used for the profile
     * query, the praise highlight check and the private-info request.
     */
    private String memberEmpNo;
    /**
     * Starts as a newly constructed DatingMember in onCreate; bindData and every action method
     * read their target's number, name, sex and relationship records from it.
     */
    DatingMember member;
    DatingMember emptyMember;

    private ImageView avatarImg;
    private TextView nameText, infoText, secretRequestBtn;
    /**
     * Package-private, unlike most view fields here, so other classes in this package can reach
     * these two views directly.
     */
    TextView praiseCountText;
    ImageView praiseImg;
    private ImageView likeImg;
    private LinearLayout likeLayout;
    private RecyclerViewForScrollView imageList;

    private TextView onesSelfInfoText, ageText, heightText, degreeText, incomeRangeText;
    private ImageView mineIncomeImg;
    private TextView homeAddressText, houseInfoText, carInfoText, maritalInfoText, childInfoText, interestText;
    private TextView trueNameText, sexText, birthText, originAddressText, orgnizeNameText, mobilePhoneText, mineHeightText, mineBloodTypeText, mineIncomeText, weChatText, qqText;
    private ImageView mobilePhoneImg, weChatImg, qqImg;
    private TextView mineHomeAddressText, mineMaritalText, mineChildInfoText, mineHouseInfoText, mineCarInfoText, loveDeclarationText, personalPublicText;
    private LinearLayout toChatLayout;
    private ImageView toChatBtn;
    private LinearLayout qianLayout;
    private ImageView qianShouImg;
    private LinearLayout stateLayout;
    private LinearLayout cancelLayout;
    private TextView stateText;
    private LinearLayout praiseLayout;

    //年月日变量
    private int currentYear;
    /**
     * Today's year, zero-based month and day, captured once in onCreate; bindData compares a birth
     * date against them to work out the age, and both sides use Calendar's zero-based month so
     * they stay comparable.
     */
    private int currentMonth;
    private int currentDay;

    /**
     * Begins as the empty list handed to the adapter; bindData points it at the member's image
     * list, and the image click handler reads this field, so it always sees the latest assignment.
     */
    private List<ImgInfo> imgList;
    private MemImgAdapter imageAdapter;
    /**
     * Values handed back to the hosting activity through setResultLike; this file sets likeNum in
     * bindData and likeType only to false in onCreate.
     */
    int likeNum;
    boolean likeType;

    /**
     * The private-info button only sends a request while this is 0; bindData and the request
     * callback are the only places that change it.
     */
    private int secretInfoState;//0-可申请查看，1-已申请或可查看

    /**
     * Reads the target member number from the arguments, so the fragment must be created with a
     * Bundle holding the "DatingMemberFragment.Member_EmpNo" key, or getArguments() yields null
     * here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("會員詳情");
        memberEmpNo = getArguments().getString("DatingMemberFragment.Member_EmpNo");
        member = new DatingMember();
        new DatingMember();
        // Snapshot of today's date taken when the fragment is created, not when data arrives; a
        // screen left open past midnight keeps the earlier day for age calculation.
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        secretInfoState = 0;
        likeNum = 0;
        likeType = false;

        imgList = new ArrayList<>();
        // The adapter is built over the empty list before any view exists, so onCreateView can
        // attach it straight away and bindData later swaps in real data with setNewData.
        imageAdapter = new MemImgAdapter(imgList);
    }

    /**
     * Inflates the layout, binds views and listeners, and then starts the two profile queries; the
     * views must be assigned before the requests go out because their callbacks can touch them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_member, container, false);
        avatarImg = view.findViewById(R.id.dm_img);
        nameText = view.findViewById(R.id.dm_name);
        infoText = view.findViewById(R.id.dm_info);
        praiseCountText = view.findViewById(R.id.dm_praise_count);
        praiseImg = view.findViewById(R.id.dm_praise_img);
        secretRequestBtn = view.findViewById(R.id.dm_btn);
        likeLayout = view.findViewById(R.id.dm_like_layout);
        likeImg = view.findViewById(R.id.dm_like_img);
        imageList = view.findViewById(R.id.upload_image);
        onesSelfInfoText = view.findViewById(R.id.oneself_info);
        ageText = view.findViewById(R.id.age);
        heightText = view.findViewById(R.id.height);
        degreeText = view.findViewById(R.id.degress);
        incomeRangeText = view.findViewById(R.id.income_range);
        mineIncomeImg = view.findViewById(R.id.mine_income_range_img);
        homeAddressText = view.findViewById(R.id.home_address);
        houseInfoText = view.findViewById(R.id.house_info);
        carInfoText = view.findViewById(R.id.car_info);
        maritalInfoText = view.findViewById(R.id.marital_info);
        childInfoText = view.findViewById(R.id.child_info);
        interestText = view.findViewById(R.id.mine_intresting);
        trueNameText = view.findViewById(R.id.true_name);
        sexText = view.findViewById(R.id.mine_sex);
        birthText = view.findViewById(R.id.dat_bir);
        originAddressText = view.findViewById(R.id.origin_address);

        orgnizeNameText = view.findViewById(R.id.orgnize_name);
        mobilePhoneText = view.findViewById(R.id.mobile_phone);
        mobilePhoneImg = view.findViewById(R.id.mobile_phone_img);
        mineHeightText = view.findViewById(R.id.mine_height);
        mineBloodTypeText = view.findViewById(R.id.mine_blood_type);
        mineIncomeText = view.findViewById(R.id.mine_income_range);
        weChatText = view.findViewById(R.id.we_chat_no);
        weChatImg = view.findViewById(R.id.we_chat_no_img);
        qqText = view.findViewById(R.id.qq_no);
        qqImg = view.findViewById(R.id.qq_no_img);
        mineHomeAddressText = view.findViewById(R.id.mine_home_address);
        mineMaritalText = view.findViewById(R.id.mine_marital);
        mineChildInfoText = view.findViewById(R.id.mine_child_info);
        mineHouseInfoText = view.findViewById(R.id.mine_house_info);
        mineCarInfoText = view.findViewById(R.id.mine_car_info);
        loveDeclarationText = view.findViewById(R.id.mine_love_declaration);
        personalPublicText = view.findViewById(R.id.is_personal_public);

        toChatLayout = view.findViewById(R.id.to_chat_layout);
        toChatBtn = view.findViewById(R.id.to_chat_btn);
        qianLayout = view.findViewById(R.id.qian_layout);
        qianShouImg = view.findViewById(R.id.qian_shou_img);

        stateLayout = view.findViewById(R.id.dm_state_layout);
        cancelLayout = view.findViewById(R.id.dm_cancel_layout);
        stateText = view.findViewById(R.id.dm_state_text);

        // Clicking the hand-holding area has two meanings: bindData shows cancelLayout beside it
        // only when the member's record in datMyFollower has status "W", and in that case a click
        // accepts with respondMatch("Y"); otherwise it asks for confirmation before sending a new
        // request.
        qianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelLayout.getVisibility()==View.VISIBLE){
                    respondMatch("Y");
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("您確定要與其牽手嗎？");
                    builder.setPositiveButton("確定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button sends the request; the negative button's
                            // empty handler just lets the dialog close.
                            sendMatchRequest();
                        }
                    });
                    builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }

            }
        });
        // The cancel area rejects the pending request by calling respondMatch with "N"; it is
        // visible only in the same "W" case that turns the hand-holding click into an accept.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respondMatch("N");
            }
        });

        // The state area is clickable in every state, but only acts when its label is "分手", which
        // bindData and respondMatch set for an established pairing; labels such as "等待中" or "已拒絕"
        // make the click do nothing.
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is trimmed before the comparison, so surrounding whitespace in
                // the text view does not stop the break-up dialog.
                String state = stateText.getText().toString().trim() == null ? "" : stateText.getText().toString().trim();
                if("分手".equals(state)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("您確定要與其分手嗎？");
                    builder.setPositiveButton("確定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            breakUp();
                        }
                    });
                    builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            }
        });


        // Opens the chat screen for the viewed member, passing its number and name under the
        // "fjzj.senderno" and "fjzj.sendername" extras that ChatActivity reads.
        toChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("fjzj.senderno", member.getEmpNo());
                intent.putExtra("fjzj.sendername", member.getEmpName());
                startActivity(intent);
            }
        });

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the current user's stored sex code with the member's; if they are
                // equal, only a notice is shown and nothing is sent.
                if(AppUtil2.getEmpSex(getActivity()).equals(member.getSex())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("溫馨提示");
                    builder.setMessage("只能喜歡異性哦！");
                    builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }else{
                    // Liking is one-way: only a member whose isLike is exactly "N" can be liked,
                    // and a null or "Y" value makes the click do nothing, so there is no unlike
                    // path.
                    if (member.getIsLike() != null && "N".equals(member.getIsLike())) {
                        likeImg.setImageResource(R.drawable.heart_red);
                        // The heart and the member's isLike flag change before the server call and
                        // stay changed whatever the response is, so a second tap cannot send a
                        // duplicate request.
                        member.setIsLike("Y");
                        insertInterestInfo(member.getEmpNo(), member.getIsLikeMe());

                    }
                }
            }
        });

        // Guarded by secretInfoState, so once a request is sent or the data is already visible
        // (state 1), further taps do nothing.
        secretRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secretInfoState == 0) {
                    requestSecretInfo();
                }
            }
        });

        imageList = view.findViewById(R.id.upload_image);
        // The image strip scrolls horizontally inside its RecyclerViewForScrollView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        imageList.setLayoutManager(layoutManager);
        imageAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Builds a full download URL for every image by prefixing the base download URL,
                // and passes the tapped position as the starting page, so the position must index
                // imgList in the same order as the adapter shows it.
                List<String> imgNoList = new ArrayList<>();
                String baseDownloadUrl = Urls.base.getBaseDownloadUrl();
                // With a null or empty list the tap is ignored and no zoom screen opens.
                if (imgList != null) {
                    if (imgList.size() > 0) {
                        for (ImgInfo item : imgList) {
                            imgNoList.add(new StringBuilder().append(baseDownloadUrl).append(item.getImgUrl()).toString());
                        }
                        Intent intent = new Intent(getActivity(), ImageZoomViewActivity.class);
                        intent.putExtra("ImageZoomViewFragment.IMG_URLS", imgNoList.toArray(new String[0]));
                        intent.putExtra("ImageZoomViewFragment.PAGE_IDX", position);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        imageList.setAdapter(imageAdapter);

        // Each tap on the praise area runs praiseZan, which enforces a per-day limit stored on the
        // device.
        praiseLayout = (LinearLayout) view.findViewById(R.id.dm_praise);
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseZan();
            }
        });
        // First query: the viewed member's profile by number, showing the progress message "查詢中";
        // its result goes to DatingMemberLoadCallback together with this fragment.
        String url = Urls.queryMemberByEmpNo.getValue();
        String sessionid = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("empNo", memberEmpNo);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "查詢中", false, RequestType.POST, url, params, sessionid, new DatingMemberLoadCallback(this));
        HttpJsonTask.launch(getActivity(), options);

        // Second query to the same endpoint with the current user's own number and no progress
        // message; its result goes to DatingMemberCallback3.
        url = Urls.queryMemberByEmpNo.getValue();
        sessionid = AppUtil2.getToken(getActivity());
        params = new HashMap<String, Object>();
        params.put("empNo", AppUtil2.getUserNo((Context) getActivity()));
        options = new HttpJsonAsyncOptions(false, null, false, RequestType.POST, url, params, sessionid, new DatingMemberCallback3(this));
        HttpJsonTask.launch(getActivity(), options);
        return view;
    }

    /**
     * Sends a hand-holding request to the viewed member with the user's department number; on
     * success the hand-holding area is hidden and the state area shows "等待中", and on failure the
     * layouts stay as they were.
     */
    public void sendMatchRequest() {
        String url = Urls.insertMatchRec.getValue();
        String deptno = AppUtil2.getDeptNo((Context) getActivity());
        String sessionid = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("empName",member.getEmpName());
        params.put("empNo",member.getEmpNo());
        params.put("deptNo",deptno);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在提交牽手請求", true, RequestType.POST, url, params, null, sessionid, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    Toast.makeText(getActivity(), "牽手請求成功，等待對方同意！", Toast.LENGTH_SHORT).show();
                    qianLayout.setVisibility(View.GONE);
                    stateText.setText("等待中");
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Copies the member field into every view and sets which buttons are visible; it reads stored
     * praise data, the current user's sex, number and user type from AppUtil2, so all views must
     * already be bound.
     */
    public void bindData() {
        List<DatingMember> likesE = new ArrayList<DatingMember>();
        String praiselists = AppUtil2.getPraiseInfoList(getActivity());
        String sexNow = AppUtil2.getEmpSex(getActivity());
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        // Praise icon: blue only if the stored praise list has an entry for this member dated
        // today. For example, with entries [A today, B yesterday] and member A, the first entry
        // matches and the loop stops on blue; for member B, both entries leave it white. Only a
        // blue result breaks out, so a later matching entry can still override an earlier white.
        if (praiselists != null && !"".equals(praiselists)) {
            List<PraiseInfo> list = (List) JSON.parseArray(praiselists, PraiseInfo.class);

            for (PraiseInfo dating : list) {
                if (memberEmpNo.equals(dating.getEmpNo())) {
                    if (dayFormat.format(date).equals(dayFormat.format(dating.getPraiseDate()))) {
                        praiseImg.setImageResource(R.drawable.zan_blue);
                        break;
                    } else {
                        praiseImg.setImageResource(R.drawable.zan_white);
                    }
                } else {
                    praiseImg.setImageResource(R.drawable.zan_white);
                }
            }

        } else {
            praiseImg.setImageResource(R.drawable.zan_white);
        }

        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);

        // The member's images replace the adapter list; entries flagged as cover image ("Y") are
        // removed because the cover is shown as the large avatar instead.
        imgList = member.getImgList();

        // An empty or null image list hides the strip entirely instead of showing an empty row.
        if (imgList != null && imgList.size() > 0) {
            imageList.setVisibility(View.VISIBLE);
            for (int i = 0; i < imgList.size(); i++) {
                if ("Y".equals(imgList.get(i).getIsCoverImg())) {
                    imgList.remove(i);
                }
            }
            imageAdapter.setNewData(imgList);
        } else {
            imageList.setVisibility(View.GONE);
        }

        String baseDownloadUrl = Urls.base.getBaseDownloadUrl();

        String empName = member.getEmpName() == null ? "" : member.getEmpName();
        String empNo = member.getEmpNo() == null ? "" : member.getEmpNo();
        String isLike = member.getIsLike() == null ? "N" : member.getIsLike();
        likeNum = member.getLikeNum() != null ? member.getLikeNum() : 0;
        String oneselfInfo = member.getOneselfInfo() != null ? member.getOneselfInfo() : "暫未填寫";


        // The partner requirements come from the first entry of the member's requirement list;
        // with no entries a fresh DatingMateReq is used, so each field below takes its "未填寫"
        // branch.
        DatingMateReq datingMateReq = new DatingMateReq();
        if (member.getDatingMateReqList() != null && member.getDatingMateReqList().size() > 0) {
            datingMateReq = member.getDatingMateReqList().get(0);
        }
        //年齡
        String ageRange = datingMateReq.getAgeRange();
        // The age range arrives as "min-max", where 0 means no bound and both halves are indexed,
        // so the string must hold a "-". Examples: "0-0" becomes "不限", "0-30" becomes "30歲及以下",
        // "20-0" becomes "20歲及以上", "25-25" becomes "25歲", and "20-30" matches no branch and is
        // shown unchanged.
        if (ageRange != null && !"".equals(ageRange)) {
            String[] ageString = ageRange.split("-");
            if ("0".equals(ageString[0]) && "0".equals(ageString[1])) {
                ageRange = "不限";
            } else if ("0".equals(ageString[0]) && !"0".equals(ageString[1])) {
                ageRange = ageString[1] + "歲及以下";
            } else if (!"0".equals(ageString[0]) && "0".equals(ageString[1])) {
                ageRange = ageString[0] + "歲及以上";
            } else if (ageString[0].equals(ageString[1])) {
                ageRange = ageString[0] + "歲";
            }
        } else {
            ageRange = "未填寫";
        }
        //身高
        String meterRange = datingMateReq.getHeightRange();
        // Same "min-max" rule as the age range, with 0 as the open end and centimetres as the
        // unit; for example "170-0" becomes "170釐米及以上".
        if (meterRange != null && !"".equals(meterRange)) {
            String[] meterString = meterRange.split("-");
            if ("0".equals(meterString[0]) && "0".equals(meterString[1])) {
                meterRange = "不限";
            } else if ("0".equals(meterString[0]) && !"0".equals(meterString[1])) {
                meterRange = meterString[1] + "釐米及以下";
            } else if (!"0".equals(meterString[0]) && "0".equals(meterString[1])) {
                meterRange = meterString[0] + "釐米及以上";
            } else if (meterString[0].equals(meterString[1])) {
                meterRange = meterString[0] + "釐米";
            }
        } else {
            meterRange = "未填寫";
        }
        //学历
        String eduRangeDesc = datingMateReq.getEduRangeDesc();
        // Education uses the text "不限" rather than 0 as the open end; for example "不限-X" becomes
        // "X及以下", and equal halves show a single value.
        if (eduRangeDesc != null && !"".equals(eduRangeDesc)) {
            String[] educationString = eduRangeDesc.split("-");
            if ("不限".equals(educationString[0]) && "不限".equals(educationString[1])) {
                eduRangeDesc = "不限";
            } else if ("不限".equals(educationString[0]) && !"不限".equals(educationString[1])) {
                eduRangeDesc = educationString[1] + "及以下";
            } else if (!"不限".equals(educationString[0]) && "不限".equals(educationString[1])) {
                eduRangeDesc = educationString[0] + "及以上";
            } else if (educationString[0].equals(educationString[1])) {
                eduRangeDesc = educationString[0];
            }
        } else {
            eduRangeDesc = "未填寫";
        }
        //收入
        String incomeRange = datingMateReq.getIncomeRange();
        // Income follows the 0-as-open-end rule with no unit suffix; for example "0-5000" becomes
        // "5000及以下".
        if (incomeRange != null && !"".equals(incomeRange)) {
            String[] incomeString = incomeRange.split("-");
            if ("0".equals(incomeString[0]) && "0".equals(incomeString[1])) {
                incomeRange = "不限";
            } else if ("0".equals(incomeString[0]) && !"0".equals(incomeString[1])) {
                incomeRange = incomeString[1] + "及以下";
            } else if (!"0".equals(incomeString[0]) && "0".equals(incomeString[1])) {
                incomeRange = incomeString[0] + "及以上";
            } else if (incomeString[0].equals(incomeString[1])) {
                incomeRange = incomeString[0];
            }
        } else {
            incomeRange = "未填寫";
        }
        //家鄉
        String homeProvince = datingMateReq.getHomeProvince() != null ? datingMateReq.getHomeProvince() : "";
        // Province and city default to empty strings so their concatenation can be tested for
        // emptiness when the home address is built.
        String homeCity = datingMateReq.getHomeCity() != null ? datingMateReq.getHomeCity() : "";
        // Placeholder shown in private contact fields that are visible but hold no value.
        String noDataString = "暫無數據";
        //房產
        String houseInfoDesc = datingMateReq.getHouseInfoDesc() != null ? datingMateReq.getHouseInfoDesc() : "未填寫";
        //購車
        String carInfoDesc = datingMateReq.getCarInfoDesc() != null ? datingMateReq.getCarInfoDesc() : "未填寫";
        //婚姻狀況
        String maritalStatusDesc = datingMateReq.getMaritalStatusDesc() != null ? datingMateReq.getMaritalStatusDesc() : "未填寫";
        //子女情況
        String childInfoDesc = datingMateReq.getChildInfoDesc() != null ? datingMateReq.getChildInfoDesc() : "未填寫";
        //興趣
        String intresting = member.getIntresting() != null ? member.getIntresting() : "未填寫";
        //性別
        String sex = member.getSex() != null ? member.getSex() : "未填寫";
        //出生年月
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        // Can be null; the age is then left at 0 and the birth date view is not filled.
        Date datBir = member.getDatBir();
        //家鄉
        String originProvince = member.getOriginProvince() != null ? member.getOriginProvince() : "";
        String originCity = member.getOriginCity() != null ? member.getOriginCity() : "";
        //公司
        String orgnizeName = member.getOrgnizeName() != null ? member.getOrgnizeName() : "未填寫";
        // The four private values (phone, income, WeChat, QQ) default to an empty string rather
        // than a label, so the privacy branches below can test "" to decide between the
        // placeholder and the hidden-value icon.
        String mobilePhone = member.getMobilePhone() != null ? member.getMobilePhone() : "";
        String height = member.getHeight() != null ? member.getHeight().toString() : "未填寫";
        String bloodTypeName = member.getBloodTypeName() != null ? member.getBloodTypeName() : "未填寫";
        String mineIncomeRange = member.getIncomeRange() != null ? member.getIncomeRange() : "";
        String weChatNo = member.getWeChatNo() != null ? member.getWeChatNo() : "";
        String qqNo = member.getQqNo() != null ? member.getQqNo() : "";
        String homeProvinceMine = member.getHomeProvince() != null ? member.getHomeProvince() : "";
        String homeCityMine = member.getHomeCity() != null ? member.getHomeCity() : "";
        String maritalStatusNameMine = member.getMaritalStatusName() != null ? member.getMaritalStatusName() : "未填寫";
        String childInfoNameMine = member.getChildInfoName() != null ? member.getChildInfoName() : "未填寫";
        String houseInfoNameMine = member.getHouseInfoName() != null ? member.getHouseInfoName() : "未填寫";
        String carInfoNameMine = member.getCarInfoName() != null ? member.getCarInfoName() : "未填寫";
        String loveDeclaration = member.getLoveDeclaration() != null ? member.getLoveDeclaration() : "未填寫";
        String isPersonalPublic = member.getIsPersonalPublic() != null ? member.getIsPersonalPublic() : "未填寫";

        // The sex code "0" is shown as female and "1" as male; any other code leaves the sex
        // prefix empty.
        String sexAge;
        if ("0".equals(sex)) {
            sexAge = "女  ";
        } else if ("1".equals(sex)) {
            sexAge = "男  ";
        } else {
            sexAge = "";
        }

        // Age is the year difference, reduced by one if this year's birthday is still to come. For
        // example, a birth year 30 years back with birth month index 5 and current month index 2
        // gives 30 - 1 = 29; the same month with a later birth day also subtracts one.
        Calendar calendar = Calendar.getInstance();
        int age = 0;
        if (datBir != null) {
            calendar.setTime(datBir);
            int year = calendar.get(Calendar.YEAR);
            age = currentYear - year;

            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if (month > currentMonth) {
                age -= 1;
            } else if (month == currentMonth && day > currentDay) {
                age -= 1;
            }
        }
        // An age of 0 or less, including a missing birth date, is left out, so the info line can
        // show only the sex or nothing.
        if (age > 0) {
            sexAge += age + "歲";
        }

        // The avatar URL prefers the cover image, then the user image path; with neither, the base
        // download URL is loaded as is.
        if (member.getCoverImgInfo() != null) {
            baseDownloadUrl = new StringBuilder().append(baseDownloadUrl).append(member.getCoverImgInfo().getImgUrl()).toString();
        } else if (member.getUserImgPath() != null && !"".equals(member.getUserImgPath())) {
            baseDownloadUrl = new StringBuilder().append(baseDownloadUrl).append(member.getUserImgPath()).toString();
        }

        // The avatar is loaded only for sex codes "0" and "1", each with its own fallback drawable
        // on error; any other code leaves the avatar view untouched.
        if("0".equals(member.getSex())){
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(getContext()).load(Uri.parse(baseDownloadUrl));
            drawableRequestBuilder
                    .apply(new RequestOptions().placeholder(R.drawable.image_placeholder).error(R.drawable.user_female_large))
                    .into(avatarImg);
        }else if("1".equals(member.getSex())){
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(getContext()).load(Uri.parse(baseDownloadUrl));
            drawableRequestBuilder
                    .apply(new RequestOptions().placeholder(R.drawable.image_placeholder).error(R.drawable.user_male_large))
                    .into(avatarImg);
        }
        // Header text is "number-name", with empty strings for missing parts.
        nameText.setText(new StringBuilder().append(empNo).append("-").append(empName).toString());
        infoText.setText(sexAge);
        praiseCountText.setText(new StringBuilder().append(likeNum).append("").toString());
        // A missing like flag was defaulted to "N" above, so it shows the empty heart.
        if ("Y".equals(isLike)) {
            likeImg.setImageResource(R.drawable.heart_red);
        } else if ("N".equals(isLike)) {
            likeImg.setImageResource(R.drawable.heart_empty);
        }

        // The free-text sections are prefixed with eight spaces as a first-line indent; the same
        // prefix is used for interests and the love declaration.
        onesSelfInfoText.setText(new StringBuilder().append("        ").append(oneselfInfo).toString());
        ageText.setText(ageRange);
        heightText.setText(meterRange);
        degreeText.setText(eduRangeDesc);
        incomeRangeText.setText(incomeRange);
        // An empty province and city together show "未填寫"; a city of "不限" is dropped, so province P
        // with city "不限" shows just P.
        homeAddressText.setText("".equals(homeProvince + homeCity) ? "未填寫" : new StringBuilder().append(homeProvince).append("不限".equals(homeCity) ? "" : homeCity).toString());
        houseInfoText.setText(houseInfoDesc);
        carInfoText.setText(carInfoDesc);
        maritalInfoText.setText(maritalStatusDesc);
        childInfoText.setText(childInfoDesc);
        interestText.setText(new StringBuilder().append("        ").append(intresting).toString());

        trueNameText.setText(empName);
        if ("0".equals(sex)) {
            sexText.setText("女");
        } else if ("1".equals(sex)) {
            sexText.setText("男");
        }
        if (datBir != null) {
            birthText.setText(format2.format(datBir));
        }
        // Unlike the requirement address above, the birthplace joins province and city with no
        // "不限" filtering.
        originAddressText.setText("".equals(originProvince + originCity) ? "未填寫" : new StringBuilder().append(originProvince).append(originCity).toString());

        orgnizeNameText.setText(orgnizeName);
        mineHeightText.setText(height);
        mineBloodTypeText.setText(bloodTypeName);

        mineHomeAddressText.setText("".equals(homeProvinceMine + homeCityMine) ? "未填寫" : new StringBuilder().append(homeProvinceMine).append(homeCityMine).toString());
        mineMaritalText.setText(maritalStatusNameMine);
        mineChildInfoText.setText(childInfoNameMine);
        mineHouseInfoText.setText(houseInfoNameMine);
        mineCarInfoText.setText(carInfoNameMine);
        loveDeclarationText.setText(new StringBuilder().append("        ").append(loveDeclaration).toString());
        // Only "Y" shows "是"; a missing value was defaulted to "未填寫" above and therefore shows
        // "否".
        if ("Y".equals(isPersonalPublic)) {
            personalPublicText.setText("是");
        } else {
            personalPublicText.setText("否");
        }

        // Private-info display depends on the access record: with one present, its status decides;
        // without one, it depends on whether the member is the current user.
        if (member.getDatAuthority() != null) {
            // A record with auNum 3 and any status other than "W" only hides the request button
            // and leaves the private fields and secretInfoState unchanged; a "W" record with auNum
            // 3 falls through to the final branch.
            if (member.getDatAuthority().getAuNum() == 3 && !"W".equals(member.getDatAuthority().getStatus())) {
                secretRequestBtn.setVisibility(View.GONE);
            } else if ("Y".equals(member.getDatAuthority().getStatus())) {
                // Status "Y" means access is granted: setAuthorityVisibility(1) hides the value
                // icons and the request button, and the real values are written, with the
                // placeholder for empty ones.
                setAuthorityVisibility(1);
                qqText.setText("".equals(qqNo) ? noDataString : qqNo);
                weChatText.setText("".equals(weChatNo) ? noDataString : weChatNo);
                mobilePhoneText.setText("".equals(mobilePhone) ? noDataString : mobilePhone);
                mineIncomeText.setText("".equals(mineIncomeRange) ? noDataString : mineIncomeRange);
                secretInfoState = 1;
            } else if ("N".equals(member.getDatAuthority().getStatus())) {

                // Status "N": each private field shows the placeholder when empty, or a blank text
                // with an icon when it holds a value, and the button again offers to request
                // access.
                if (qqNo == null || "".equals(qqNo)) {
                    qqText.setText(noDataString);
                    qqImg.setVisibility(View.GONE);
                } else {
                    qqText.setText("");
                    qqImg.setVisibility(View.VISIBLE);
                }
                if (weChatNo == null || "".equals(weChatNo)) {
                    weChatText.setText(noDataString);
                    weChatImg.setVisibility(View.GONE);
                } else {
                    weChatText.setText("");
                    weChatImg.setVisibility(View.VISIBLE);
                }
                if (mobilePhone == null || "".equals(mobilePhone)) {
                    mobilePhoneText.setText(noDataString);
                    mobilePhoneImg.setVisibility(View.GONE);
                } else {
                    mobilePhoneText.setText("");
                    mobilePhoneImg.setVisibility(View.VISIBLE);
                }
                if (mineIncomeRange == null || "".equals(mineIncomeRange)) {
                    mineIncomeText.setText(noDataString);
                    mineIncomeImg.setVisibility(View.GONE);
                } else {
                    mineIncomeText.setText("");
                    mineIncomeImg.setVisibility(View.VISIBLE);
                }

                secretRequestBtn.setVisibility(View.VISIBLE);
                secretRequestBtn.setText("請求查看私密信息");
                secretInfoState = 0;
            } else {

                // Any other status, such as "W", uses the same icon display but shows the button
                // as an already-sent request and sets state 1 so taps do nothing.
                if (qqNo == null || "".equals(qqNo)) {
                    qqText.setText(noDataString);
                    qqImg.setVisibility(View.GONE);
                } else {
                    qqText.setText("");
                    qqImg.setVisibility(View.VISIBLE);
                }
                if (weChatNo == null || "".equals(weChatNo)) {
                    weChatText.setText(noDataString);
                    weChatImg.setVisibility(View.GONE);
                } else {
                    weChatText.setText("");
                    weChatImg.setVisibility(View.VISIBLE);
                }
                if (mobilePhone == null || "".equals(mobilePhone)) {
                    mobilePhoneText.setText(noDataString);
                    mobilePhoneImg.setVisibility(View.GONE);
                } else {
                    mobilePhoneText.setText("");
                    mobilePhoneImg.setVisibility(View.VISIBLE);
                }
                if (mineIncomeRange == null || "".equals(mineIncomeRange)) {
                    mineIncomeText.setText(noDataString);
                    mineIncomeImg.setVisibility(View.GONE);
                } else {
                    mineIncomeText.setText("");
                    mineIncomeImg.setVisibility(View.VISIBLE);
                }

                //如果已经发起的申请，按钮显示样式：蓝色实心，文字：已发起私密请求
                secretRequestBtn.setVisibility(View.VISIBLE);
                // Setting a plain background colour replaces the button's existing background
                // drawable.
                secretRequestBtn.setText("已發起私密請求");
                secretRequestBtn.setBackgroundColor(Color.BLUE);
                secretInfoState = 1;
            }
        } else {
            // With no access record, a member whose number equals the current user's number is the
            // user's own profile and sees every private value.
            if (empNo.equals(AppUtil2.getUserNo((Context) getActivity()))) {
                //本人
                setAuthorityVisibility(1);
                qqText.setText("".equals(qqNo) ? noDataString : qqNo);
                weChatText.setText("".equals(weChatNo) ? noDataString : weChatNo);
                mobilePhoneText.setText("".equals(mobilePhone) ? noDataString : mobilePhone);
                mineIncomeText.setText("".equals(mineIncomeRange) ? noDataString : mineIncomeRange);
                secretInfoState = 1;
            } else {
                // For another member, the request button appears only if at least one of the four
                // private fields holds a value; a member with none gets no button.
                boolean canRequest = false;//是否可以请求私密信息
                if (qqNo == null || "".equals(qqNo)) {
                    qqText.setText(noDataString);
                    qqImg.setVisibility(View.GONE);
                } else {
                    qqText.setText("");
                    qqImg.setVisibility(View.VISIBLE);
                    canRequest = true;
                }
                if (weChatNo == null || "".equals(weChatNo)) {
                    weChatText.setText(noDataString);
                    weChatImg.setVisibility(View.GONE);
                } else {
                    weChatText.setText("");
                    weChatImg.setVisibility(View.VISIBLE);
                    canRequest = true;
                }
                if (mobilePhone == null || "".equals(mobilePhone)) {
                    mobilePhoneText.setText(noDataString);
                    mobilePhoneImg.setVisibility(View.GONE);
                } else {
                    mobilePhoneText.setText("");
                    mobilePhoneImg.setVisibility(View.VISIBLE);
                    canRequest = true;
                }
                if (mineIncomeRange == null || "".equals(mineIncomeRange)) {
                    mineIncomeText.setText(noDataString);
                    mineIncomeImg.setVisibility(View.GONE);
                } else {
                    mineIncomeText.setText("");
                    mineIncomeImg.setVisibility(View.VISIBLE);
                    canRequest = true;
                }
                if (canRequest) {
                    secretRequestBtn.setText("請求查看私密信息");
                    secretRequestBtn.setVisibility(View.VISIBLE);
                } else {
                    secretRequestBtn.setVisibility(View.GONE);
                }
                secretInfoState = 0;
            }
        }

        // When AppUtil2.getUserType gives "1", every social action is hidden: hand-holding, state,
        // cancel, chat, like and the private-info request.
        if (!"1".equals(AppUtil2.getUserType(getActivity()))) {
            // The chat button is made visible here, but for a member of the same sex the enclosing
            // chat layout is hidden right after, so chat stays unavailable along with hand-holding
            // and like.
            toChatBtn.setVisibility(View.VISIBLE);
            if (sexNow.equals(member.getSex())) {
                qianLayout.setVisibility(View.GONE);
                stateLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                toChatLayout.setVisibility(View.GONE);
                likeLayout.setVisibility(View.GONE);
            } else if (member.getDatMyFollower() != null && !"".equals(member.getDatMyFollower())) {
                //自己先追求对方
                if ("W".equals(member.getDatMyFollower().getStatus())) {
                    // The datMyFollower record wins over datFollower when both exist. Status "W"
                    // shows both hand-holding and cancel, which the listeners treat as accept and
                    // reject; "Y" shows a "分手" state, "N" shows "已拒絕", and "X" offers hand-holding
                    // again.
                    qianLayout.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.VISIBLE);
                } else if ("Y".equals(member.getDatMyFollower().getStatus())) {
                    qianLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                    stateText.setText("分手");
                } else if ("N".equals(member.getDatMyFollower().getStatus())) {
                    qianLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                    stateText.setText("已拒絕");
                } else if ("X".equals(member.getDatMyFollower().getStatus())) {
                    qianLayout.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.GONE);

                }
            } else if (member.getDatFollower() != null && !"".equals(member.getDatFollower())) {
                //对方先追求自己
                if ("W".equals(member.getDatFollower().getStatus())) {
                    // The datFollower record is used only when datMyFollower is null. Its "W"
                    // shows a waiting label with no buttons, while "Y", "N" and "X" match the
                    // layouts of the first record.
                    qianLayout.setVisibility(View.GONE);
                    stateText.setText("等待中");
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                } else if ("Y".equals(member.getDatFollower().getStatus())) {
                    qianLayout.setVisibility(View.GONE);
                    stateText.setText("分手");
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                } else if ("N".equals(member.getDatFollower().getStatus())) {
                    qianLayout.setVisibility(View.GONE);
                    stateText.setText("已拒絕");
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                } else if ("X".equals(member.getDatFollower().getStatus())) {
                    qianLayout.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.GONE);
                }
            } else {
                // With no relationship record either way, only the hand-holding area is offered.
                qianLayout.setVisibility(View.VISIBLE);
                stateLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
            }
        } else {
            qianLayout.setVisibility(View.GONE);
            stateLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
            toChatLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            secretRequestBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Sends a break-up request as a GET with the user's department and the member's number; on
     * success the screen returns to the unpaired layout with only the hand-holding area visible.
     */
    public void breakUp() {
        RequestType requestType = RequestType.GET;
        String url = Urls.partCompany.getValue();
        String sessionid = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deptNo", AppUtil2.getDeptNo((Context) getActivity()));
        params.put("empNo", member.getEmpNo());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, null, true, requestType, url, params, null, sessionid, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    qianLayout.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.GONE);
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);

    }

    /**
     * Puts likeNum and likeType into an OK result on the hosting activity; any exception, such as
     * a detached fragment with no activity, is caught and shown as a toast through
     * MainActivity.instance instead.
     */
    public void setResultLike() {
        try {
            Intent intent = new Intent();
            intent.putExtra("likeNum", likeNum);
            intent.putExtra("likeType", likeType);
            getActivity().setResult(Activity.RESULT_OK, intent);
        } catch (Exception e) {
            Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts a request to see the member's private info; success marks the button as sent and sets
     * state 1, while failure shows a toast and resets state to 0 so the user can try again.
     */
    public void requestSecretInfo() {
        String url = Urls.secretInfoApply.getValue();
        String sessionid = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deptNo", AppUtil2.getDeptNo((Context) getActivity()));
        params.put("empNo", memberEmpNo);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在提交查看請求", true, RequestType.POST, url, params, null, sessionid, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    Toast.makeText(getActivity(), "私密信息查看請求成功，等待對方同意！", Toast.LENGTH_SHORT).show();
                    secretRequestBtn.setText("已發起私密請求");
                    secretRequestBtn.setBackgroundColor(Color.BLUE);
                    secretInfoState = 1;
                } else {
                    Toast.makeText(getActivity(), "私密信息查看請求失敗！", Toast.LENGTH_SHORT).show();
                    secretInfoState = 0;
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Answers a pending hand-holding request with "Y" or "N". The apply id comes from the member's
     * datMyFollower record, or is "" when there is none. On success both the hand-holding and
     * cancel areas are hidden and the state area shows "分手" after accepting or "已拒絕" after
     * rejecting.
     */
    public void respondMatch(String state) {
        RequestType requestType = RequestType.GET;
        String url = Urls.updateMatchApplyState.getValue();
        String sessionid = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("applyId",  member.getDatMyFollower() != null ? member.getDatMyFollower().getDatingFollowerId() : "");
        params.put("deptNo", AppUtil2.getDeptNo((Context) getActivity()));
        params.put("state", state);
        params.put("empNo", member.getEmpNo());
        params.put("empName", member.getEmpName());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, null, true, requestType, url, params, null, sessionid, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    qianLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                    // The anonymous callback can read the state parameter because it is never
                    // reassigned, so it is effectively final.
                    if("Y".equals(state)){
                        Toast.makeText(getActivity(), "已同意其牽手請求！", Toast.LENGTH_SHORT).show();
                        stateText.setText("分手");
                    }else if("N".equals(state)){
                        Toast.makeText(getActivity(), "已拒絕其牽手請求！", Toast.LENGTH_SHORT).show();
                        stateText.setText("已拒絕");
                    }
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);

    }

    /**
     * A value of 2 shows all four value icons with blank texts and the request button; any other
     * value hides the icons and the button, and the callers in this file pass 1.
     */
    public void setAuthorityVisibility(int state) {
        if (state == 2) {
            qqImg.setVisibility(View.VISIBLE);
            weChatImg.setVisibility(View.VISIBLE);
            mobilePhoneImg.setVisibility(View.VISIBLE);
            mineIncomeImg.setVisibility(View.VISIBLE);
            qqText.setText("");
            weChatText.setText("");
            mobilePhoneText.setText("");
            mineIncomeText.setText("");
            secretRequestBtn.setVisibility(View.VISIBLE);
        } else {
            qqImg.setVisibility(View.GONE);
            weChatImg.setVisibility(View.GONE);
            mobilePhoneImg.setVisibility(View.GONE);
            mineIncomeImg.setVisibility(View.GONE);
            secretRequestBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Counts a praise locally, limited to 10 per member per day, then tells the server. The praise
     * list is stored as JSON in shared preferences, one PraiseInfo per member with a date and a
     * count.
     */
    public void praiseZan() {
        String empNo = member.getEmpNo();
        int likeNum = member.getLikeNum() != null ? member.getLikeNum() : 0;
        List<PraiseInfo> likesE = new ArrayList<PraiseInfo>();
        boolean flag = true;
        // The same preference file and key are read through AppUtil2.getPraiseInfoList in bindData.
        // Both places must agree on the name and the JSON format of PraiseInfo.
        String praiselists = getActivity().getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS).getString("AppConfig.praiseInfoList", "");
        // Day identity is decided by comparing "yyyy/MM/dd" strings, so any two moments on the
        // same calendar day match.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        // With a stored list, the entry for this member is updated: a count below 10 dated today
        // goes up by one; a count of 10 triggers a toast and blocks the server call; an entry from
        // an earlier day is reset to today with a count of 1.
        if (praiselists != null && !"".equals(praiselists)) {
            likesE = (List) JSON.parseArray(praiselists, PraiseInfo.class);
            boolean isExisPraiseInfos = false;
            for (PraiseInfo dating : likesE) {
                String temp = dating != null ? dating.getEmpNo() : "";
                if (empNo.equals(temp)) {
                    if (dayFormat.format(date).equals(dayFormat.format(dating.getPraiseDate()))) {
                        if (dating.getPraiseNum() < 10) {
                            dating.setPraiseNum(dating.getPraiseNum() + 1);
                        } else {
                            Toast toast = Toast.makeText(getActivity(), "每天最多給ta點10個贊哦！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 10);
                            toast.show();
                            flag = false;
                        }
                    } else {
                        dating.setPraiseDate(date);
                        dating.setPraiseNum(1);
                    }
                    isExisPraiseInfos = true;
                }
            }
            // A member with no entry yet is appended with today's date and a count of 1, the same
            // as when nothing is stored at all.
            if (!isExisPraiseInfos) {
                PraiseInfo p = new PraiseInfo();
                p.setEmpNo(empNo);
                p.setPraiseDate(date);
                p.setPraiseNum(1);
                likesE.add(p);
            }
        } else {
            PraiseInfo p = new PraiseInfo();
            p.setEmpNo(empNo);
            p.setPraiseDate(date);
            p.setPraiseNum(1);
            likesE.add(p);
        }

        // The list is written back even when the limit blocked the praise, in which case its
        // content is unchanged.
        String s = JSON.toJSONString(likesE);
        // commit() writes synchronously, so the updated count is stored before the network request
        // starts and stays counted even if that request fails.
        getActivity().getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS).edit().putString("AppConfig.praiseInfoList", s).commit();

        // Only a praise under the daily limit reaches the server, as a GET with the member's
        // number; the response goes to ZanCallback together with this fragment.
        if (flag) {
            RequestType requestType = RequestType.GET;
            String url = Urls.updateLikeNum.getValue();
            String sessionid = AppUtil2.getToken(getActivity());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("empNo", empNo);
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, requestType, url, params, null, sessionid, new ZanCallback(this));
            HttpJsonTask.launch(getActivity(), options);
        }
    }

    /**
     * Posts a like for the given member with the user's department; the member's isLikeMe value
     * goes to MutualLikeCallback together with this fragment, and the heart was already turned red
     * before this call.
     */
    void insertInterestInfo(String isLikeEmpNo, String isLikeMe) {
        String url = Urls.insertInterestInfo.getValue();
        String sessionid = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("empNo", isLikeEmpNo);
        params.put("deptNo", AppUtil2.getDeptNo((Context) getActivity()));
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, null, true, RequestType.POST, url, params, null, sessionid, new MutualLikeCallback(this, isLikeMe));
        HttpJsonTask.launch(getActivity(), options);

    }
}
