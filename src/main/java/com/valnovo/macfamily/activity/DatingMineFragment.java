/*
 * Shows the signed-in member's dating profile: avatar, name, completion rate, likes, a photo
 * strip, partner preferences and basic details. onCreateView binds the views, points every edit
 * button at DatingInfoEditActivity, configures the photo adapter and starts two queries, and
 * onResume repeats those queries each time the screen returns. fetchMemberInfo replaces the shared
 * datingMember and posts updateViews, which turns that object into display text; fetchActivityInfo
 * reads the same object to decide whether the gift button shows. A tap on the avatar opens a popup
 * that starts the photo picker, and onActivityResult swaps the cover image. Changes to the photo
 * group number are written back through saveMemberInfo, which sends the whole datingMember and
 * redraws from the server's reply.
 */
package com.valnovo.macfamily.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.AffixPickerAdapter;
import com.valnovo.macfamily.bean.DatingActivity;
import com.valnovo.macfamily.bean.DatingMateReq;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.ImgInfo;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileUploadOptions;
import com.valnovo.macfamily.util.FileUploadTask2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.RecyclerViewForScrollView;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDatingFileAdapter;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class DatingMineFragment extends NavigableFragment {

    /**
     * 頭像
     */
    private RoundedImageView mineImg;
    /**
     * 用戶姓名
     */
    private TextView mineNameText;
    /**
     * 資料完整率
     */
    private TextView completeRateText;
    /**
     * 獲贊數
     */
    private TextView praiseCountText;
    /**
     * 申請禮品按鈕
     */
    private TextView giftApplyBtn;
    /**
     * 修改个人资料按钮
     */
    private TextView mineInfoBtn;
    /**
     * 图片上传模块
     */
    RecyclerViewForScrollView uploadImageView;
    /**
     * 已上传图片个数
     */
    private TextView imgNumText;
    /**
     * 修改个人说明按钮
     */
    private TextView oneselfInfoBtn;
    /**
     * 个人说明
     */
    private TextView oneselfInfoText;
    /**
     * 修改
     */
    private TextView partnerRequirementBtn;
    /**
     * 意向伴侶
     * 年齡
     */
    private TextView ageText;
    /**
     * 身高
     */
    private TextView heightText;
    /**
     * 學歷
     */
    private TextView degreeText;
    /**
     * 收入
     */
    private TextView incomeRangeText;
    /**
     * 意向
     */
    private TextView homeAddressText;
    /**
     * 房產
     */
    private TextView houseInfoText;
    /**
     * 汽車
     */
    private TextView carInfoText;
    /**
     * 婚姻
     */
    private TextView maritalInfoText;
    /**
     * 子女
     */
    private TextView childInfoText;
    /**
     * 修改按钮
     */
    private TextView interestingBtn;
    /**
     * 興趣愛好
     */
    private TextView mineInterestingText;
    /**
     * 修改按钮
     */
    private TextView mineBasicBtn;
    /**
     * 姓名
     */
    private TextView trueNameText;
    /**
     * 性別
     */
    private TextView mineSexText;
    /**
     * 出生日期
     */
    private TextView datBirText;
    /**
     * 籍貫
     */
    private TextView originAddressText;
    /**
     * 單位
     */
    private TextView orgnizeNameText;
    /**
     * 联系电话
     */
    private TextView mobilePhoneText;
    /**
     * 身高
     */
    private TextView mineHeightText;
    /**
     * 血型
     */
    private TextView mineBloodTypeText;
    /**
     * 月收入
     */
    private TextView mineIncomeRangeText;
    /**
     * 微信号
     */
    private TextView weChatNoText;
    /**
     * QQ号
     */
    private TextView qqNoText;
    /**
     * 歸屬地
     */
    private TextView mineHomeAddressText;
    /**
     * 婚姻狀況
     */
    private TextView mineMaritalText;
    /**
     * 子女情况
     */
    private TextView mineChildInfoText;
    /**
     * 房產情况
     */
    private TextView mineHouseInfoText;
    /**
     * 車輛情况
     */
    private TextView mineCarInfoText;
    /**
     * 我也簡單說幾句
     */
    private TextView mineLoveDeclarationText;
    /**
     * 個人信息公開
     */
    private TextView isPersonalPublicText;

    /**
     * Rebuilt on every avatar tap in showUploadPopup; the popup's own buttons dismiss whichever
     * instance this field holds at that moment.
     */
    private PopupWindow popupWindow;
    /**
     * Number of the member's photo group on the server. It starts empty, is copied from
     * datingMember's imgGroupNo in updateViews and onActivityResult, and is replaced by the
     * adapter callback; an empty value skips the cover-image query, the adapter hand-off and the
     * deletion of the old cover.
     */
    String affixGroupNo;

    /**
     * Gift status from the latest activity query, passed to DatingGiftActivity. It stays null
     * until fetchActivityInfo reaches a member whose completion rate is exactly 1.
     */
    private String giftState;

    /**
     * Host activity cached in onCreate; it serves as the Context for every request, Glide load,
     * intent and popup in this class.
     */
    FragmentActivity activity;

    /**
     * Profile shared by every method here. Each fetch or save replaces the whole object rather
     * than editing it, so code must read it again after a callback instead of holding an old
     * reference.
     */
    DatingMember datingMember;

    /**
     * Activity record from the last successful fetchActivityInfo. It is kept only so the gift
     * button can be decided.
     */
    private DatingActivity datingActivity;

    /**
     * Created with no Looper argument, so it is tied to the thread that builds the fragment.
     * Request callbacks post updateViews through it, so the view updates run on that thread.
     */
    private Handler handler = new Handler();
    public DatingMineFragment() {
        // Required empty public constructor
    }

    /**
     * Sets up state before any view exists. datingMember and datingActivity start as empty objects
     * so that updateViews and the gift check find non-null references even before any reply
     * arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("我的");
        activity = getActivity();
        datingMember = new DatingMember();
        datingActivity = new DatingActivity();
        affixGroupNo="";
    }

    /**
     * Inflates the layout, binds every text view, wires the buttons and photo adapter, then starts
     * both queries. The adapter is set on uploadImageView before anything casts getAdapter() to
     * AffixPickerAdapter, so that order must be kept.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dating_mine, container, false);

        mineImg = (RoundedImageView) view.findViewById(R.id.mine_img);
        mineNameText = (TextView) view.findViewById(R.id.mine_name);
        completeRateText = (TextView) view.findViewById(R.id.complete_rate);
        praiseCountText = (TextView) view.findViewById(R.id.mine_praise_count);
        giftApplyBtn = (TextView) view.findViewById(R.id.gift_apply_for);
        mineInfoBtn = (TextView) view.findViewById(R.id.mine_info_btn);
        uploadImageView = (RecyclerViewForScrollView) view.findViewById(R.id.upload_image);
        imgNumText = (TextView) view.findViewById(R.id.img_num);
        oneselfInfoBtn = (TextView) view.findViewById(R.id.oneself_info_btn);
        oneselfInfoText = (TextView) view.findViewById(R.id.oneself_info);
        partnerRequirementBtn = (TextView) view.findViewById(R.id.partner_requirment_btn);
        ageText = (TextView) view.findViewById(R.id.age);
        heightText = (TextView) view.findViewById(R.id.height);
        degreeText = (TextView) view.findViewById(R.id.degress);
        incomeRangeText = (TextView) view.findViewById(R.id.income_range);
        homeAddressText = (TextView) view.findViewById(R.id.home_address);
        houseInfoText = (TextView) view.findViewById(R.id.house_info);
        carInfoText = (TextView) view.findViewById(R.id.car_info);
        maritalInfoText = (TextView) view.findViewById(R.id.marital_info);
        childInfoText = (TextView) view.findViewById(R.id.child_info);
        interestingBtn = (TextView) view.findViewById(R.id.intresting_btn);
        mineInterestingText = (TextView) view.findViewById(R.id.mine_intresting);
        mineBasicBtn = (TextView) view.findViewById(R.id.mine_basic_btn);
        trueNameText = (TextView) view.findViewById(R.id.true_name);
        mineSexText = (TextView) view.findViewById(R.id.mine_sex);
        datBirText = (TextView) view.findViewById(R.id.dat_bir);
        originAddressText = (TextView) view.findViewById(R.id.origin_address);
        orgnizeNameText = (TextView) view.findViewById(R.id.orgnize_name);
        mobilePhoneText = (TextView) view.findViewById(R.id.mobile_phone);
        mineHeightText = (TextView) view.findViewById(R.id.mine_height);
        mineBloodTypeText = (TextView) view.findViewById(R.id.mine_blood_type);
        mineIncomeRangeText = (TextView) view.findViewById(R.id.mine_income_range);
        weChatNoText = (TextView) view.findViewById(R.id.we_chat_no);
        qqNoText = (TextView) view.findViewById(R.id.qq_no);
        mineHomeAddressText = (TextView) view.findViewById(R.id.mine_home_address);
        mineMaritalText = (TextView) view.findViewById(R.id.mine_marital);
        mineChildInfoText = (TextView) view.findViewById(R.id.mine_child_info);
        mineHouseInfoText = (TextView) view.findViewById(R.id.mine_house_info);
        mineCarInfoText = (TextView) view.findViewById(R.id.mine_car_info);
        mineLoveDeclarationText = (TextView) view.findViewById(R.id.mine_love_declaration);
        isPersonalPublicText = (TextView) view.findViewById(R.id.is_personal_public);

        // giftState is read when the button is clicked, not when the listener is made, so the gift
        // screen gets the status from the most recent fetchActivityInfo, or null if none has
        // finished.
        giftApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DatingGiftActivity.class);
                intent.putExtra("DatingGiftFragment.state", giftState);
                startActivity(intent);
            }
        });

        // The five edit buttons all open the same editor and differ only in the scrollType string
        // they pass: "5" basic info, "4" interests, "3" partner requirements, "2" self description
        // and "1" personal info.
        mineBasicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //基本信息
                Intent intent = new Intent(activity, DatingInfoEditActivity.class);
                intent.putExtra("DatingInfoEditFragment.scrollType", "5");
                DatingMineFragment.this.startActivity(intent);
            }
        });

        interestingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //兴趣
                Intent intent = new Intent(activity, DatingInfoEditActivity.class);
                intent.putExtra("DatingInfoEditFragment.scrollType", "4");
                DatingMineFragment.this.startActivity(intent);
            }
        });

        partnerRequirementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //意向伴侶
                Intent intent = new Intent(activity, DatingInfoEditActivity.class);
                intent.putExtra("DatingInfoEditFragment.scrollType", "3");
                DatingMineFragment.this.startActivity(intent);
            }
        });

        oneselfInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //个人说明
                Intent intent = new Intent(activity, DatingInfoEditActivity.class);
                intent.putExtra("DatingInfoEditFragment.scrollType", "2");
                DatingMineFragment.this.startActivity(intent);
            }
        });

        mineInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑个人信息
                Intent intent = new Intent(activity, DatingInfoEditActivity.class);
                intent.putExtra("DatingInfoEditFragment.scrollType", "1");
                DatingMineFragment.this.startActivity(intent);
            }
        });

        //横向
        uploadImageView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true));
        //设置固定大小
        uploadImageView.setHasFixedSize(false);
        //创建fileAdapter
        AffixPickerAdapter fileAdapter = new AffixPickerAdapter(this, activity, new ArrayList<FileBean>());

        // The adapter reaches the member-photo upload, query and delete endpoints by itself, tags
        // its uploads with keyword "dating" and picks only photos. Above it, the horizontal
        // LinearLayoutManager is built with reverseLayout true, so items are placed from the far
        // end, and setHasFixedSize(false) means the list does not assume its size stays the same
        // when the content changes.
        fileAdapter.setUploadImgUrl(Urls.uploadDatingMemberImgs.getValue());
        fileAdapter.setQueryImgUrl(Urls.queryDatingMemberImgs.getValue());
        fileAdapter.setDeleteImgUrl(Urls.deleteDatingMemberImgs.getValue());
        fileAdapter.setKeyword("dating");
        fileAdapter.setPickMode("photo");
        // Called when the adapter reports a new photo group number. The number is stored locally
        // every time, but it is written into datingMember only when the member has no group yet,
        // so an existing server group number is never overwritten. The whole member is then saved.
        fileAdapter.setOnAffixNoChanged(new BaseDatingFileAdapter.OnAffixNoChanged() {
            @Override
            public void onAffixNoChanged(String affixNo) {
                affixGroupNo = affixNo;
                if(datingMember.getImgGroupNo()==null||datingMember.getImgGroupNo().equals("")){
                    datingMember.setImgGroupNo(affixGroupNo);
                }
                // Saves the entire current datingMember. If this fires before fetchMemberInfo has
                // filled it, the empty placeholder from onCreate is what gets sent.
                DatingMineFragment.this.saveMemberInfo();
            }
        });
        uploadImageView.setAdapter(fileAdapter);
        ((AffixPickerAdapter)uploadImageView.getAdapter()).setEdit();
        ((AffixPickerAdapter)uploadImageView.getAdapter()).setDatingListener(new BaseDatingFileAdapter.DatingListener() {
            // Both delete and query report the current photo count; the counter shows it out of a
            // fixed 12, e.g. 5 photos gives "5/12".
            @Override
            public void onDelete(int num, List<FileBean> list) {
                imgNumText.setText(num+"/12");
            }

            @Override
            public void onQuery(int num, List<FileBean> list) {
                imgNumText.setText(num+"/12");
            }
        });
        // Tapping the avatar only opens the popup; the real upload happens later in
        // onActivityResult once the picker returns.
        mineImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUploadPopup();
            }
        });

        // These first queries fill the screen. onResume runs after onCreateView on every show, so
        // coming back from the editor or gift screens queries again and shows the edits.
        fetchMemberInfo();
        fetchActivityInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchMemberInfo();
        fetchActivityInfo();
    }

    /**
     * Turns datingMember into display strings and writes them into the views. Missing values
     * become "未填寫" or empty text, and the "low-high" range strings from the partner requirement
     * become readable phrases. It expects the views from onCreateView to exist, and it also passes
     * the photo group number to the adapter.
     */
    public void updateViews(){
        List<ImgInfo> fileInfoList = datingMember.getImgList();
        String imgPath = Urls.base.getBaseDownloadUrl();
        // Keeps the field in step with the member when the member has a group number; a null here
        // leaves any value that came from the adapter in place.
        if (datingMember.getImgGroupNo()!=null) {
            this.affixGroupNo=datingMember.getImgGroupNo();
        }
        String empName = "";
        if(datingMember.getEmpName()!=null){
            empName = datingMember.getEmpName();
        }
        String empNo = "";
        if(datingMember.getEmpNo()!=null){
            empNo = datingMember.getEmpNo();
        }
        // The completion rate is a fraction from 0 to 1. Multiplying and casting truncates, e.g.
        // 0.857 becomes 85.7, then 85, shown as "85%", and 1.0 shows "100%".
        String completeRate = "未維護";
        if(datingMember.getCompleteRate()!=null){
            completeRate = (int)(datingMember.getCompleteRate().floatValue()*100)+"%";
        }
        String likeNum = "0";
        if(datingMember.getLikeNum()!=null){
            likeNum = datingMember.getLikeNum()+"";
        }
        String oneselfInfo = "";
        if(datingMember.getOneselfInfo()!=null){
            oneselfInfo = datingMember.getOneselfInfo();
        }
        //會員的意向伴侶的意向結構僅限一組
        DatingMateReq datingMateReq = new DatingMateReq();
        // Only the first entry of the requirement list is shown; an empty or null list leaves a
        // blank DatingMateReq, so every range below falls through to "未填寫".
        if(datingMember.getDatingMateReqList()!=null&&datingMember.getDatingMateReqList().size()>0){
            datingMateReq = datingMember.getDatingMateReqList().get(0);
        }
        // Each range is a "low-high" string where 0 means no limit. The branches turn it into
        // words, and ranges with two different non-zero ends are shown as given.
        String ageRange = datingMateReq.getAgeRange();
        if(ageRange!=null&&!"".equals(ageRange)){
            // The split needs a "-" between two parts, because both index 0 and index 1 are read.
            String[] agearray = ageRange.split("-");
            // Example: "0-0" gives "不限", "0-30" gives "30歲及以下", "25-0" gives "25歲及以上", "25-25"
            // gives "25歲", and "20-30" matches no branch and stays "20-30".
            if("0".equals(agearray[0])&&"0".equals(agearray[1])){
                ageRange="不限";
            }else if("0".equals(agearray[0])&&!"0".equals(agearray[1])){
                ageRange=agearray[1]+"歲及以下";
            }else if(!"0".equals(agearray[0])&&"0".equals(agearray[1])){
                ageRange=agearray[0]+"歲及以上";
            }else if(agearray[0].equals(agearray[1])){
                ageRange=agearray[0]+"歲";
            }
        }else{
            ageRange = "未填寫";
        }

        // Same rules as age, with a 釐米 suffix, e.g. "0-170" gives "170釐米及以下" and "160-175" is
        // shown unchanged.
        String heightRange = datingMateReq.getHeightRange();
        if(heightRange!=null&&!"".equals(heightRange)){
            String[] heightarray = heightRange.split("-");
            if("0".equals(heightarray[0])&&"0".equals(heightarray[1])){
                heightRange = "不限";
            }else if("0".equals(heightarray[0])&&!"0".equals(heightarray[1])){
                heightRange = heightarray[1]+"釐米及以下";
            }else if(!"0".equals(heightarray[0])&&"0".equals(heightarray[1])){
                heightRange = heightarray[0]+"釐米及以上";
            }else if(heightarray[0].equals(heightarray[1])){
                heightRange = heightarray[0]+"釐米";
            }
        }else{
            heightRange = "未填寫";
        }

        // Education uses the description text, and there the unlimited marker is "不限" instead of
        // 0, e.g. "本科-不限" gives "本科及以上" and "不限-不限" gives "不限".
        String eduRange = datingMateReq.getEduRangeDesc();
        if(eduRange != null && !"".equals(eduRange)){
            String[] edurangearray = eduRange.split("-");
            if("不限".equals(edurangearray[0])&&"不限".equals(edurangearray[1])){
                eduRange = "不限";
            }else if("不限".equals(edurangearray[0])&&!"不限".equals(edurangearray[1])){
                eduRange = edurangearray[1]+"及以下";
            }else if(!"不限".equals(edurangearray[0])&&"不限".equals(edurangearray[1])){
                eduRange = edurangearray[0]+"及以上";
            }else if(edurangearray[0].equals(edurangearray[1])){
                eduRange = edurangearray[0];;
            }
        }else{
            eduRange = "未填寫";
        }

        // Same pattern as age with no unit added, so the income bounds are shown exactly as
        // stored, e.g. "0-8000" gives "8000及以下".
        String incomeRange = datingMateReq.getIncomeRange();
        if(incomeRange!=null&&!"".equals(incomeRange)){
            String[] incomearray = incomeRange.split("-");
            if("0".equals(incomearray[0])&&"0".equals(incomearray[1])){
                incomeRange="不限";
            }else if("0".equals(incomearray[0])&&!"0".equals(incomearray[1])){
                incomeRange=incomearray[1]+"及以下";
            }else if(!"0".equals(incomearray[0])&&"0".equals(incomearray[1])){
                incomeRange=incomearray[0]+"及以上";
            }else if(incomearray[0].equals(incomearray[1])){
                incomeRange=incomearray[0];
            }
        }else{
            incomeRange = "未填寫";
        }

        // Province and city become empty rather than "未填寫" because they are joined into one line
        // below, where a placeholder would appear twice.
        String province = datingMateReq.getHomeProvince();
        if(province==null){
            province = "";
        }

        String city = datingMateReq.getHomeCity();
        if(city==null){
            city = "";
        }
        // From here on a null becomes "未填寫"; an empty string from the server is shown as it is.
        String houseInfo = datingMateReq.getHouseInfoDesc();
        if(houseInfo==null){
            houseInfo = "未填寫";
        }
        String carInfo = datingMateReq.getCarInfoDesc();
        if(carInfo==null){
            carInfo = "未填寫";
        }
        String maritalInfo = datingMateReq.getMaritalStatusDesc();
        if(maritalInfo==null){
            maritalInfo = "未填寫";
        }
        String childInfo = datingMateReq.getChildInfoDesc();
        if(childInfo==null){
            childInfo = "未填寫";
        }
        String intresting = datingMember.getIntresting();
        if(intresting==null){
            intresting = "未填寫";
        }
        /**
         * 基本信息
         */
        /**
         * 性別
         */
        String sex = "未填寫";
        // Sex is stored as a code; the mapping to 女 or 男 happens where mineSexText is set.
        if(datingMember.getSex()!=null){
            sex = datingMember.getSex();
        }
        /**
         * 出生日期
         */
        SimpleDateFormat birFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        // The birth date may be null; the formatter is only used when a date is present, giving
        // text such as 1990年05月01日.
        Date datBir = datingMember.getDatBir();

        /**
         * 籍贯
         */
        String originProvince = "未填寫";
        if(datingMember.getOriginProvince()!=null){
            originProvince = datingMember.getOriginProvince();
        }
        String originCity = "未填寫";
        if(datingMember.getOriginCity()!=null){
            originCity = datingMember.getOriginCity();
        }
        /**
         * 单位
         */
        String orgnizeName = "未填寫";
        if(datingMember.getOrgnizeName()!=null){
            orgnizeName = datingMember.getOrgnizeName();
        }
        /**
         * 联系电话
         */
        String mobilePhone = "未填寫";
        if(datingMember.getMobilePhone()!=null){
            mobilePhone = datingMember.getMobilePhone();
        }
        /**
         * 身高
         */
        String height = "未填寫";
        if(datingMember.getHeight()!=null){
            height = datingMember.getHeight().toString();
        }
        /**
         * 血型
         */
        String bloodTypeName = "未填寫";
        if(datingMember.getBloodTypeName()!=null){
            bloodTypeName = datingMember.getBloodTypeName();
        }
        /**
         * 收入
         */
        String incomeRangeName = "未填寫";
        if(datingMember.getIncomeRange()!=null){
            incomeRangeName = datingMember.getIncomeRange();
        }
        /**
         * 微信号
         */
        String weChatNo = "未填寫";
        if(datingMember.getWeChatNo()!=null){
            weChatNo = datingMember.getWeChatNo();
        }
        /**
         * QQ号
         */
        String qqNo = "未填寫";
        if(datingMember.getQqNo()!=null){
            qqNo = datingMember.getQqNo();
        }
        /**
         * 歸屬地
         */
        String homeProvince = "未填寫";
        if(datingMember.getHomeProvince()!=null){
            homeProvince = datingMember.getHomeProvince();
        }
        String homeCity = "未填寫";
        if(datingMember.getHomeCity()!=null){
            homeCity = datingMember.getHomeCity();
        }
        /**
         * 婚姻状况
         */
        String maritalStatusName = "未填寫";
        if(datingMember.getMaritalStatusName()!=null){
            maritalStatusName = datingMember.getMaritalStatusName();
        }
        /**
         * 子女情况
         */
        String childInfoName = "未填寫";
        if(datingMember.getChildInfoName()!=null){
            childInfoName = datingMember.getChildInfoName();
        }
        /**
         * 房产情况
         */
        String houseInfoName = "未填寫";
        if(datingMember.getHouseInfoName()!=null){
            houseInfoName = datingMember.getHouseInfoName();
        }
        /**
         * 车辆情况
         */
        String carInfoName = "未填寫";
        if(datingMember.getCarInfoName()!=null){
            carInfoName = datingMember.getCarInfoName();
        }
        /**
         * 我也简单说几句
         */
        String loveDeclaration = "未填寫";
        if(datingMember.getLoveDeclaration()!=null){
            loveDeclaration = datingMember.getLoveDeclaration();
        }
        /**
         * 个人信息是否公开
         */
        String isPersonalPublic = "未填寫";
        if(datingMember.getIsPersonalPublic()!=null){
            isPersonalPublic = datingMember.getIsPersonalPublic();
        }
        // Picks the avatar URL. If the member has photos, the cover image wins over userImgPath;
        // if not, only userImgPath is tried. With neither, the URL stays at the bare download
        // base.
        String imgUrl = imgPath;
        if(fileInfoList!=null&&fileInfoList.size()>0){
            if(datingMember.getCoverImgInfo()!=null){
                imgUrl=imgPath+datingMember.getCoverImgInfo().getImgUrl();
            }else if(datingMember.getUserImgPath()!=null){
                imgUrl=imgPath+datingMember.getUserImgPath();
            }
        }else{
            if(datingMember.getUserImgPath()!=null){
                imgUrl=imgPath+datingMember.getUserImgPath();
            }
        }
        // The avatar is loaded only when a cover image or user path exists. The placeholder
        // follows the sex code, and a sex other than "0" or "1" loads nothing, so the view keeps
        // what it already showed.
        if(datingMember.getCoverImgInfo()!=null||datingMember.getUserImgPath()!=null){
            if("0".equals(datingMember.getSex())){
                RequestBuilder<Drawable> requestBuilder =  Glide.with(activity).load(Uri.parse(imgUrl));
                requestBuilder.apply(new RequestOptions().placeholder(R.drawable.user_female_large));
                requestBuilder.into(mineImg);
            }else if ("1".equals(datingMember.getSex())){
                RequestBuilder<Drawable> requestBuilder =  Glide.with(activity).load(Uri.parse(imgUrl));
                requestBuilder.apply(new RequestOptions().placeholder(R.drawable.user_male_large));
                requestBuilder.into(mineImg);
            }
        }
        // Passing the group number lets the adapter work with the member's stored photos; it is
        // skipped while no group exists.
        if(affixGroupNo!=null&&!affixGroupNo.equals("")){
            ((AffixPickerAdapter)uploadImageView.getAdapter()).setAffixNo(affixGroupNo);
        }
        // Shows "employee number-name"; with both missing the text is a lone "-".
        mineNameText.setText(empNo+"-"+empName);
        completeRateText.setText(completeRate);
        praiseCountText.setText(likeNum);
        // The eight leading spaces indent the free-text paragraphs, and the same is done for
        // interests and the love declaration.
        oneselfInfoText.setText("        "+oneselfInfo);
        ageText.setText(ageRange);
        heightText.setText(heightRange);
        degreeText.setText(eduRange);
        incomeRangeText.setText(incomeRange);
        // A city of "不限" is dropped, so "廣東" with city "不限" shows just "廣東".
        homeAddressText.setText(province+(("不限".equals(city))?"":city));
        houseInfoText.setText(houseInfo);
        carInfoText.setText(carInfo);
        maritalInfoText.setText(maritalInfo);
        childInfoText.setText(childInfo);
        mineInterestingText.setText("        "+intresting);
        //基本信息
        trueNameText.setText(empName);
        /**
         * 性別
         */
        if("0".equals(sex)){
            // A sex of "未填寫" or any code other than "0" or "1" matches neither branch and leaves
            // the previous text in mineSexText; a null birth date likewise leaves datBirText
            // untouched.
            mineSexText.setText("女");
        }else if("1".equals(sex)){
            mineSexText.setText("男");
        }
       if(datBir!=null){
           datBirText.setText(birFormat.format(datBir));
       }
        // Province and city are joined with no separator, so two missing parts show "未填寫未填寫".
        originAddressText.setText(originProvince+originCity);
        orgnizeNameText.setText(orgnizeName);
        mobilePhoneText.setText(mobilePhone);
        mineHeightText.setText(height);
        mineBloodTypeText.setText(bloodTypeName);
        mineIncomeRangeText.setText(incomeRangeName);
        weChatNoText.setText(weChatNo);
        qqNoText.setText(qqNo);
        mineHomeAddressText.setText(homeProvince+homeCity);
        mineMaritalText.setText(maritalStatusName);
        mineChildInfoText.setText(childInfoName);
        mineHouseInfoText.setText(houseInfoName);
        mineCarInfoText.setText(carInfoName);
        mineLoveDeclarationText.setText("        "+loveDeclaration);
        // Only "Y" counts as public; a missing value, which became "未填寫", is shown as 否.
        if("Y".equals(isPersonalPublic)){
            isPersonalPublicText.setText("是");
        }else {
            isPersonalPublicText.setText("否");
        }

    }

    /**
     * Asks the server for the images of the current photo group and loads into the avatar each one
     * flagged as cover. If several carry the flag, each load replaces the one before on mineImg,
     * so the last one in the list is what stays.
     */
    public void loadCoverImage(){
        // Without a group number there is nothing to query, so no request is sent.
        if(affixGroupNo!=null&&!affixGroupNo.equals("")){
            HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(activity);
            builder.useGet();
            builder.setUrl(Urls.queryDatingMemberImgs.getValue());
            builder.addParam("affixGroupNo",(Object) affixGroupNo);
            builder.enableErrorAlert();
            builder.setToken(AppUtil2.getToken(activity));
            builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                    if (success){
                        // Dates in the reply use the ISO-like "yyyy-MM-dd'T'HH:mm:ss" pattern, so
                        // Gson is built with it; fastjson only pulls out the array, and that array
                        // is turned back into text for Gson to read.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                        JSONObject jsonObject = JSON.parseObject(response);
                        JSON fileInfoList = jsonObject.getJSONArray("fileInfoList");
                        if(fileInfoList!=null){
                            List<ImgInfo> imgInfoList = gson.fromJson(fileInfoList.toJSONString(), new TypeToken<List<ImgInfo>>() {}.getType());
                            for(ImgInfo copyInfo:imgInfoList){
                                if("Y".equals(copyInfo.getIsCoverImg())){
                                    String url = Urls.base.getBaseDownloadUrl()+copyInfo.getImgUrl();
                                    // Unlike updateViews, this load sets no placeholder and
                                    // ignores the sex code.
                                    Glide.with(activity).load(Uri.parse(url)).into(mineImg);
                                }
                            }
                        }
                    }
                }
            });
            builder.execute();
        }
    }

    //查詢會員基本資料
    public void fetchMemberInfo(){
        // Looks up the member by the logged-in user's number from AppUtil2 and sends it as a POST
        // parameter with the stored token.
        String empNo = AppUtil2.getUserNo(activity);
        String url = Urls.queryMemberByEmpNo.getValue();
        String token = AppUtil2.getToken(activity);
        HashMap params = new HashMap();
        params.put("empNo",empNo);
        HttpJsonAsyncOptions options2 = new HttpJsonAsyncOptions(true, "查詢中", false,  RequestType.POST, url, params, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                if(success){
                    // fastjson pulls out the "datingMember" object, and Gson then reads it with
                    // the shared date pattern. A reply without that key leaves datingMember and
                    // the screen as they were, and a failed request does nothing here.
                    JSONObject jsonObject = JSON.parseObject(response);
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    JSON jsonDatingMember = jsonObject.getJSONObject("datingMember");
                    if(jsonDatingMember!=null){
                        datingMember = gson.fromJson(jsonDatingMember.toJSONString(), DatingMember.class);
                        // Redrawing goes through the handler so updateViews runs on the handler's
                        // thread and not inside the request callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateViews();
                            }
                        });
                    }
                }
            }
        });
        HttpJsonTask.launch(activity, options2);
    }
    /**
     * 查詢審核當前是在參加活動狀態
     */
    public void fetchActivityInfo(){
        // Asks for the special activity the member may take part in. It has no parameters besides
        // the token, and its only effect on screen is the gift button.
        String empNo = AppUtil2.getUserNo(activity);
        String url = Urls.querySpecialActivity.getValue();
        String token = AppUtil2.getToken(activity);
        HttpJsonAsyncOptions  options2= new HttpJsonAsyncOptions(true, "查詢中", false,  RequestType.POST, url, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                if(success){
                    JSONObject dataResponse = JSON.parseObject(response);
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    // With no activity in the reply, the gift button is hidden and giftState is
                    // left as it was.
                    JSON datingActivityJson = dataResponse.getJSONObject("datingActivity");
                    if(datingActivityJson!=null){
                        datingActivity = gson.fromJson(datingActivityJson.toJSONString(), DatingActivity.class);
                        // The button shows only when the completion rate is exactly 1, e.g. 1.0
                        // shows it and 0.99 hides it. The check reads whatever datingMember holds
                        // when this reply arrives; the two queries are sent together, so the
                        // result depends on the member reply having come back first.
                        if(datingMember!=null&&datingMember.getCompleteRate()!=null&&datingMember.getCompleteRate().floatValue()==1){
                            if(datingActivity!=null){
                                giftApplyBtn.setVisibility(View.VISIBLE);
                                String status = "";
                                // A member with no activity-member record keeps an empty status
                                // and sees "申請禮品".
                                if(datingActivity.getActivityMemberInfo()!=null){
                                    status = datingActivity.getActivityMemberInfo().getStatus();
                                }
                                // Status "1" means applied and "2" means received, per the labels;
                                // every other value offers the application.
                                if("1".equals(status)){
                                    giftApplyBtn.setText("已申請");
                                }else if ("2".equals(status)){
                                    giftApplyBtn.setText("已領取");
                                }
                                else {
                                    giftApplyBtn.setText("申請禮品");
                                }
                                // The status is stored so the gift screen gets the same value the
                                // label was built from.
                                giftState=status;
                            }
                        }else{
                            giftApplyBtn.setVisibility(View.GONE);
                        }
                    }else{
                        giftApplyBtn.setVisibility(View.GONE);
                    }
                }
            }
        });
        HttpJsonTask.launch(activity, options2);

    }

    /**
     * Callback that ignores the result; it is used for the deletions of old cover images, whose
     * outcome the screen does not wait for.
     */
    class NoOpCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

        @Override
        public void callback(boolean success, String response, HttpJsonAsyncOptions options) {

        }
    }

    /**
     * Gets picker results for both the cover-image popup and the photo adapter. The "tag" extra
     * set on the picker tells them apart, and anything not RESULT_OK or not a photo request is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if(requestCode==FilePickerConst.REQUEST_CODE_PHOTO&&data!=null){
            // The picker returns file paths under "SELECTED_PHOTOS", and each path is wrapped in a
            // File for uploading.
            ArrayList<String> photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            String tag = data.getStringExtra("tag");
            File[] files = new File[photoPaths.size()];
            for (int i = 0; i < photoPaths.size(); i++) {
                String path = photoPaths.get(i);
                files[i] = new File(path);
            }
            // Cover flow: take the member's group number, delete every image that carries the
            // cover flag, then upload the new file flagged as cover into the same group.
            if("DatingMineFragment.coverimg".equals(tag)){
                //封面
                //獲取原來封面圖
                if(datingMember.getImgGroupNo()!=null){
                    // The member's stored group number replaces whatever the adapter callback last
                    // wrote, so the cover goes into the group the server has on record.
                    affixGroupNo = datingMember.getImgGroupNo();
                }
                // With no group number there is nothing to delete, and the upload below is still
                // sent with an empty affixGroupNo.
                if(affixGroupNo!=null&&!affixGroupNo.equals("")){
                    List<ImgInfo> imgInfoList = datingMember.getImgList();
                    ImgInfo originCoverInfo = new ImgInfo();
                    if(imgInfoList!=null&&imgInfoList.size()>0){
                        for(ImgInfo copyInfo:imgInfoList){
                            // Every image with the cover flag gets its own delete request, not
                            // only the first one found.
                            if("Y".equals(copyInfo.getIsCoverImg())){
                                HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(activity);
                                builder.usePost();
                                builder.setUrl(Urls.deleteDatingMemberImgs.getValue());
                                // The delete endpoint takes the image id under the parameter name
                                // "keyword".
                                builder.addParam("keyword",copyInfo.getImgInfoId());
                                builder.setToken(AppUtil2.getToken(activity));
                                // Deletes and the upload below start one after another without
                                // waiting, so nothing here makes the delete finish before the new
                                // cover is stored.
                                builder.setCallback(new DatingMineFragment.NoOpCallback());
                                builder.execute();
                            }
                        }
                    }
                }
                HashMap fileParams =new HashMap();
                fileParams.put("affixGroupNo",affixGroupNo);
                fileParams.put("keyword","dating");
                // The same upload endpoint and keyword as the adapter, with isCoverImg "Y" marking
                // the file as the new cover.
                fileParams.put("isCoverImg","Y");
                // What happens after the upload is left to AffixGroupLoadCallback, which gets this
                // fragment.
                FileUploadOptions options1 = new FileUploadOptions(Urls.uploadDatingMemberImgs.getValue(), files, fileParams, AppUtil2.getToken(activity), new AffixGroupLoadCallback(this));
                FileUploadTask2.startUpload(activity,options1);
            }else if(files.length>0){
                ((AffixPickerAdapter)uploadImageView.getAdapter()).upload(files);
            }

        }
    }

    /**
     * Builds and shows a bottom-sheet-style popup with an upload button and a cancel button. The
     * second button in the layout is hidden, so picking from the gallery is the only choice.
     */
    public void showUploadPopup() {
        // The window's decor view is the anchor for showAtLocation. The popup is centred.
        View parent = activity.getWindow().getDecorView();
        // The layout is inflated with no parent because the PopupWindow hosts it rather than the
        // activity's view tree.
        View view = activity.getLayoutInflater().inflate(R.layout.pop_chuanzhao, null);
        LinearLayout popup=(LinearLayout)view.findViewById(R.id.ll_popup);
        Button btn1 =(Button)view.findViewById(R.id.pop_tuku);
        Button btn2 =(Button)view.findViewById(R.id.pop_paizhao);
        View bt3 = view.findViewById(R.id.pop_cancel);
        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //高度为包裹内容
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable together with focusable lets a touch outside the popup or the back key
        // close it; the half-transparent background drawable goes with that setting.
        popupWindow.setOutsideTouchable(true);//设置外部可点击
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.half_trans)));
        popupWindow.update();
        // The layout's button text is replaced at runtime, so the label comes from here and not
        // from the layout.
        btn1.setText("上傳圖片");

        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                droidninja.filepicker.FilePickerBuilder pickerBuilder = new droidninja.filepicker.FilePickerBuilder();
                pickerBuilder.setActivityTheme(R.style.AppBaseTheme);
                // Only one file can be picked for the cover, and the tag must equal the string
                // checked in onActivityResult, or the result will be sent to the photo adapter
                // instead.
                pickerBuilder.setMaxCount(1);
                pickerBuilder.setTag("DatingMineFragment.coverimg");
                // The picker is started from the fragment, so its result comes back to this
                // fragment's onActivityResult.
                pickerBuilder.pickPhoto(DatingMineFragment.this);
                popup.clearAnimation();
                popupWindow.dismiss();
            }
        });
        // Cancel only closes the popup; no picker is started and no state changes.
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //popupwindow消失
                popupWindow.dismiss();
                popup.clearAnimation();
            }
        });

        //显示PopupWindow
        btn2.setVisibility(View.GONE);
        btn1.setVisibility(View.VISIBLE);
        // Anchored to the window's decor view so the popup sits centered over the whole screen.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    }



    //改變會員資料 返回會員資料顯示
    public void saveMemberInfo(){
        // Sends the whole datingMember to the update endpoint wrapped as {"datingMember": ...},
        // then takes the server's returned member as the new state and redraws.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        JSONObject param = new JSONObject();
        // Gson writes the member with the shared date pattern, and fastjson parses that text again
        // so the object can be put into the request JSONObject.
        param.put("datingMember",JSON.parse(gson.toJsonTree(datingMember).getAsJsonObject().toString()));
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(activity);
        builder.usePost();
        builder.setUrl(Urls.updateDatingMember.getValue());
        builder.setToken(AppUtil2.getToken(activity));
        // The member goes in the JSON body instead of as form parameters.
        builder.setJsonData(param.toJSONString());
        builder.enableErrorAlert();
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                if (success){
                    JSONObject jsonObject = JSON.parseObject(response);
                    String datingMemberJson = jsonObject.getString("datingMember");
                    // The reply is read with fastjson instead of the Gson reader used by the
                    // fetches, and the result replaces the whole member object.
                    datingMember = JSON.parseObject(datingMemberJson,DatingMember.class);
                    // Toasts use MainActivity.instance as their Context, not the cached activity.
                    Toast.makeText(MainActivity.instance, "保存成功", Toast.LENGTH_SHORT).show();
                    // Redrawing goes through the handler, as in fetchMemberInfo, so the screen
                    // shows exactly what the server returned.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateViews();
                        }
                    });
                }else{
                    // On failure datingMember keeps the values that were sent, even though the
                    // server did not store them.
                    Toast.makeText(MainActivity.instance, "保存失敗", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.execute();
    }
}
