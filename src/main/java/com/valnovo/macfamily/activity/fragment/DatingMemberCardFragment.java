/*
 * Shows one member's dating card and drives the hand-holding flow with them. onCreate records
 * today's date and reads the employee number from the arguments; onCreateView wires the click
 * handlers and posts a member query whose reply goes to DatingMemberCallback2. bindMemberInfo
 * fills the card from datingMember and decides which of likeLayout, stateLayout and cancelLayout
 * are visible. sendMatchRequest, updateApplyState and breakUp each post a request and, on success,
 * switch those same layouts to what bindMemberInfo would show for the new status. The layouts'
 * visibility and stateText's label are the shared state the click handlers read to choose an
 * action.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingMemberActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import text.JsonHelper;

public class DatingMemberCardFragment extends NavigableFragment {

    // 布局的组件
    private LinearLayout datingLayout;
    private ImageView memberImage;
    private TextView memberName;
    private TextView memberSex;
    private TextView memberAge;
    private TextView memberHeight;
    private TextView memberConstellation;
    private TextView memberPraiseCount;
    private LinearLayout likeLayout;
    private LinearLayout stateLayout;
    private LinearLayout cancelLayout;
    private TextView stateText;

    // 用于判断用户的年龄
    private int currentYear;
    /**
     * Month as Calendar.MONTH gives it, counting from 0; bindMemberInfo reads the birth month the
     * same way, so the comparison there stays consistent.
     */
    private int currentMonth;
    private int currentDay;

    /**
     * Filled with the member's like count, or 0 when it is null, just before the detail screen
     * opens.
     */
    private int likeNum;

    /**
     * Employee number passed in through the arguments and sent as empNo in the member query.
     */
    private String keyword;
    DatingMember datingMember;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("會員名片");

        // An empty member lets the handlers and bindMemberInfo work on a non-null object before
        // any server data is in place.
        datingMember = new DatingMember();

        // Today's date is taken once, at creation, and every later age calculation uses it.
        Calendar calender = Calendar.getInstance(); //获取系统的日期
        currentYear = calender.get(Calendar.YEAR); //年
        currentMonth = calender.get(Calendar.MONTH); //月
        currentDay = calender.get(Calendar.DAY_OF_MONTH); //日 

        // The fragment must be created with an arguments bundle; if getArguments() returned null
        // this line would throw NullPointerException.
        keyword = getArguments().getString("com.valnovo.fujinfamily.activity.fragment.DatingMemCardFragment.keyword");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dating_mem_card, container, false);
        datingLayout = (LinearLayout) view.findViewById(R.id.dating_layout);
        memberImage = (ImageView) view.findViewById(R.id.member_image_h);
        memberName = (TextView) view.findViewById(R.id.member_name_h);
        memberSex = (TextView) view.findViewById(R.id.member_sex_h);
        memberAge = (TextView) view.findViewById(R.id.member_age_h);
        memberHeight = (TextView) view.findViewById(R.id.member_height_h);
        memberConstellation = (TextView) view.findViewById(R.id.member_constellation_h);
        memberPraiseCount = (TextView) view.findViewById(R.id.member_praise_count_h);
        likeLayout = (LinearLayout) view.findViewById(R.id.dm_like_layout);
        stateLayout = (LinearLayout) view.findViewById(R.id.dm_state_layout);
        cancelLayout = (LinearLayout) view.findViewById(R.id.dm_cancel_layout);
        stateText = (TextView) view.findViewById(R.id.dm_state_text);

        // 设置元素的监听事件
        datingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for this member, keyed by the member's employee number,
                // with request code 1.
                Intent intent = new Intent(getActivity(),DatingMemberActivity.class);
                intent.putExtra("DatingMemberFragment.Member_EmpNo", datingMember.getEmpNo());
                likeNum = datingMember.getLikeNum()!=null?datingMember.getLikeNum(): 0;
                startActivityForResult(intent, 1);
            }
        });
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelLayout is visible only when bindMemberInfo found a waiting ("W") request
                // in DatMyFollower. A like tap then accepts that request with "Y" at once;
                // otherwise the viewer must confirm in a dialog before a new request is sent.
                boolean isON =  cancelLayout.getVisibility() == View.VISIBLE? true: false;
                if(isON){
                    updateApplyState("Y");
                }else{
                    // 显示牵手提示框
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("您確定要與其牽手嗎？");
                    builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendMatchRequest();
                        }
                    });
                    // Cancel only closes the dialog; nothing is sent.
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
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() never returns null, so temp is always the trimmed label. Only the "分手"
                // label opens the break-up dialog; taps on "等待中" or "已拒絕" do nothing.
                String temp = stateText.getText().toString().trim()!=null?stateText.getText().toString().trim():"";
                if("分手".equals(temp)){
                    // 显示分手提示框
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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

        // 请求成员的信息
        String _url = Urls.queryMemberByEmpNo.getValue();
        String token = AppUtil2.getToken(getActivity());
        // The member is looked up by the employee number from the arguments, because datingMember
        // is still empty at this point.
        HashMap requestMap = JsonHelper.mapOf("empNo", keyword);
        // DatingMemberCallback2 receives this fragment so it can act on the reply.
        HttpJsonAsyncOptions requestOptions = new HttpJsonAsyncOptions(false, null, true, RequestType.POST, _url, requestMap, token, new DatingMemberCallback2(this));
        HttpJsonTask.launch(getActivity(), requestOptions);

        return view;
    }

    /**
     * 发送牵手请求
     */
    public void sendMatchRequest(){
        // Sends the viewed member's name and number together with the viewer's department. On
        // failure the callback does nothing, so the card keeps its current buttons.
        String _url = Urls.insertMatchRec.getValue();
        String deptNo = AppUtil2.getDeptNo((Context) getActivity());
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("empName",datingMember.getEmpName());
        requestMap.put("empNo",datingMember.getEmpNo());
        requestMap.put("deptNo",deptNo);
        HttpJsonAsyncOptions requestOptions = new HttpJsonAsyncOptions(true, "正在提交牽手請求", true, RequestType.POST, _url, requestMap, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    Toast.makeText(getActivity(), "牽手請求成功，等待對方同意！", Toast.LENGTH_SHORT).show();

                    // This is the same layout bindMemberInfo shows for a DatFollower with status
                    // "W": only the "等待中" label.
                    likeLayout.setVisibility(View.GONE);
                    stateText.setText("等待中");
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                }
            }
        });
        HttpJsonTask.launch(getActivity(), requestOptions);
    }

    /**
     * 绑定成员信息
     */
    public void bindMemberInfo(){
        // 构建图片路径
        String baseDownloadUrl = Urls.base.getBaseDownloadUrl();
        // The viewer's own sex; when it equals the member's sex, all three action layouts are
        // hidden further down.
        String sex = AppUtil2.getEmpSex(getActivity());
        // Nulls become empty strings so the name label never shows the text "null".
        String empName = datingMember.getEmpName()==null?"":datingMember.getEmpName();
        String empNo = datingMember.getEmpNo()==null?"":datingMember.getEmpNo();

        // 计算员工的年龄
        Date date = datingMember.getDatBir();
        // age stays 0 when there is no birth date. Example: a year difference of 30, today at
        // month 5 day 10 and a birthday at month 5 day 20 gives 29, because this year's birthday
        // has not come yet.
        int age = 0;
        Calendar birth = Calendar.getInstance();
        if (date != null) {
            birth.setTime(date);
            int year = birth.get(Calendar.YEAR);
            age = currentYear - year;
            int month = birth.get(Calendar.MONTH);
            int day = birth.get(Calendar.DAY_OF_MONTH);
            // 今年的生日还没到，年龄减一
            if (month > currentMonth || month == currentMonth && day > currentDay)
                age--;
        }
        // Zero or negative ages, including the missing-birth-date case, hide the age label.
        if(age > 0){
            memberAge.setVisibility(View.VISIBLE);
            memberAge.setText(age + "歲");
        } else{
            memberAge.setVisibility(View.GONE);
        }

        // 绑定员工身高
        float height = datingMember.getHeight()==null?0:datingMember.getHeight(); // 员工身高
        if(height > 0){
            memberHeight.setText((int)height + "cm");
        }
        // 绑定员工所属星座
        String constellationName = datingMember.getConstellationName()==null?"":datingMember.getConstellationName(); // 员工所属星座
        // An empty constellation name leaves the label as the layout set it.
        if(constellationName != null && !"".equals(constellationName))
            memberConstellation.setText(constellationName);
        // 绑定点赞数
        int praiseCount = datingMember.getLikeNum()!=null?datingMember.getLikeNum():0;

        // Image source order: the cover image comes first, then the user's photo path. With
        // neither, the bare base URL is loaded.
        if(datingMember.getCoverImgInfo() != null){/** 如果有上传形象照 */
            baseDownloadUrl = JsonHelper.builder(baseDownloadUrl).append(datingMember.getCoverImgInfo().getImgUrl()).toString();
        }else if(datingMember.getUserImgPath() != null && !"".equals(datingMember.getUserImgPath())){/** 如果没有上传形象照，且有工号照片 */
            baseDownloadUrl = JsonHelper.builder(baseDownloadUrl).append(datingMember.getUserImgPath()).toString();
        }
        // 绑定员工性别与头像照片
        if("0".equals(datingMember.getSex())){ // 0-女，1-男
            memberSex.setText("女");
            // Loads the photo with Glide, passing the female default drawable and a placeholder to
            // JsonHelper.applyOptions before the load starts.
            RequestBuilder<Drawable> thumbnail_load = Glide.with(getContext()).load(Uri.parse(baseDownloadUrl));
            JsonHelper.applyOptions(R.drawable.user_female_large,
                    JsonHelper.withPlaceholder(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()), thumbnail_load);
            thumbnail_load.into(memberImage);
        }else if("1".equals(datingMember.getSex())){
            memberSex.setText("男");
            RequestBuilder<Drawable> thumbnail_load = Glide.with(getContext()).load(Uri.parse(baseDownloadUrl));
            JsonHelper.applyOptions(R.drawable.user_male_large,
                    JsonHelper.withPlaceholder(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()), thumbnail_load);
            thumbnail_load.into(memberImage);
        } else {
            // Any sex value other than "0" or "1" hides the sex label and starts no image load, so
            // the image view keeps what the layout gave it.
            memberSex.setVisibility(View.GONE);
        }
        // Number and name are joined with no separator.
        memberName.setText(empNo + empName);
        memberPraiseCount.setText(praiseCount + "");

        // Members of the viewer's own sex get no actions at all.
        if(sex.equals(datingMember.getSex())){
            likeLayout.setVisibility(View.GONE);
            stateLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
        }else{
            // DatMyFollower is checked before DatFollower, so when both exist only DatMyFollower
            // sets the buttons. Its status "W" shows the like and cancel layouts so the viewer can
            // accept or decline, "Y" shows the "分手" label and "N" shows the "已拒絕" label. Any other
            // status leaves the layouts as they were.
            if(datingMember.getDatMyFollower() != null && !"".equals(datingMember.getDatMyFollower())){
                if("W".equals(datingMember.getDatMyFollower().getStatus())){
                    likeLayout.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.VISIBLE);
                }else if("Y".equals(datingMember.getDatMyFollower().getStatus())){
                    likeLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                    stateText.setText("分手");
                }else if("N".equals(datingMember.getDatMyFollower().getStatus())){
                    likeLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                    stateText.setText("已拒絕");
                }
            }else{
                // Reached only without DatMyFollower: "W" shows the waiting label, "Y" the "分手"
                // label and "N" the "已拒絕" label. Without either record, only the like layout is
                // shown.
                if(datingMember.getDatFollower() != null && !"".equals(datingMember.getDatFollower())){
                    if("W".equals(datingMember.getDatFollower().getStatus())){
                        likeLayout.setVisibility(View.GONE);
                        stateText.setText("等待中");
                        stateLayout.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.GONE);
                    }else if("Y".equals(datingMember.getDatFollower().getStatus())){
                        likeLayout.setVisibility(View.GONE);
                        stateText.setText("分手");
                        stateLayout.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.GONE);
                    }else if("N".equals(datingMember.getDatFollower().getStatus())){
                        likeLayout.setVisibility(View.GONE);
                        stateText.setText("已拒絕");
                        stateLayout.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.GONE);
                    }
                }else{
                    likeLayout.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Posts a GET with the viewer's department and the member's number. On success the card
     * returns to the no-relation layout, with only likeLayout showing.
     */
    public void breakUp(){
        String _url = Urls.partCompany.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("deptNo",AppUtil2.getDeptNo((Context) getActivity()));
        requestMap.put("empNo",datingMember.getEmpNo());
        HttpJsonAsyncOptions requestOptions = new HttpJsonAsyncOptions(true, null, true, RequestType.GET, _url, requestMap, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    likeLayout.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.GONE);
                }
            }
        });
        HttpJsonTask.launch(getActivity(), requestOptions);
    }

    /**
     * state is "Y" to accept or "N" to decline the request recorded in DatMyFollower. On success,
     * "Y" leads to the "分手" label and "N" to the "已拒絕" label, the same ones bindMemberInfo picks
     * for those statuses. Any other value switches the layouts but sets no label and shows no
     * toast.
     */
    public void updateApplyState(final String state){
        String _url = Urls.updateMatchApplyState.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap requestMap = new HashMap<>();
        // Without DatMyFollower, applyId is sent as an empty string instead of an id.
        Object id = datingMember.getDatMyFollower()!=null?datingMember.getDatMyFollower().getDatingFollowerId():"";
        requestMap.put("applyId",id);
        requestMap.put("deptNo",AppUtil2.getDeptNo((Context) getActivity()));
        requestMap.put("state",state);
        requestMap.put("empNo",datingMember.getEmpNo());
        requestMap.put("empName",datingMember.getEmpName());
        HttpJsonAsyncOptions requestOptions = new HttpJsonAsyncOptions(true, null, true, RequestType.GET, _url, requestMap, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    likeLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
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
        HttpJsonTask.launch(getActivity(), requestOptions);
    }

}
