/*
 * Shows one private-information viewing request together with the member it concerns, and lets the
 * user answer it. onCreate reads the member's employee number, the message type and the
 * DatingAuthority from the fragment arguments. onCreateView uses the type and the request status
 * to pick which buttons show, then posts a member query whose callback is given this fragment.
 * updateMemberViews draws the header from the member field, which starts as a blank DatingMember,
 * so it shows real data only after that field is filled. updateApplyState posts the user's answer
 * and reports the result with a toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingMemberActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.DatingAuthority;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;

import outline.code.common.util.Outline;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DatingMsgAuthorityDatailFragment extends BaseFragment {

    /**
     * These three values come only from the argument Bundle read in onCreate; authority stays null
     * if the Bundle has no entry for it.
     */
    private String memberEmpNo;
    private String msgType;
    private DatingAuthority authority;

    private ImageView memberImg;
    private TextView memberName;
    private TextView memberInfo;
    private TextView praiseCount;
    private TextView agreeButton;
    private TextView cancelButton;
    private TextView stateButton;

    /**
     * The year is captured once in onCreate, and the age shown in updateMemberViews is measured
     * against it.
     */
    private int currentYear;
    /**
     * This field is created empty in onCreate and is package-visible; updateMemberViews reads it
     * as it stands when called.
     */
    DatingMember member;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        member = new DatingMember();
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // getArguments() must return a Bundle, so the fragment has to be created with one; a
        // missing key only yields null here.
        memberEmpNo = getArguments().getString("DatingMemberFragment.Member_EmpNo");
        msgType = getArguments().getString("DatingMemberFragment.Msg_Type");
        authority = (DatingAuthority)getArguments().getSerializable("DatingMemberFragment.Authority");
        // Message types other than "1" and "2" leave the activity title unchanged.
        if ("1".equals(msgType)){
            getActivity().setTitle("");
        }else if ("2".equals(msgType)){
            getActivity().setTitle("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_msg_follower_datail, container, false);
        memberImg = (ImageView)view.findViewById(R.id.member_img);
        memberName = (TextView)view.findViewById(R.id.member_name);
        memberInfo = (TextView)view.findViewById(R.id.member_info);
        praiseCount = (TextView)view.findViewById(R.id.member_praise_count);
        agreeButton = (TextView)view.findViewById(R.id.btn_agree);
        cancelButton = (TextView)view.findViewById(R.id.btn_cancle);
        stateButton = (TextView)view.findViewById(R.id.btn_state);

        // The buttons are swapped for the state label at once, before the request's callback runs;
        // a failed request only shows a toast and does not bring the buttons back.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateApplyState reads authority directly, so this click needs a non-null
                // authority.
                updateApplyState("");
                agreeButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                stateButton.setVisibility(View.VISIBLE);
                stateButton.setText("");
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateApplyState("");
                agreeButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                stateButton.setVisibility(View.VISIBLE);
                stateButton.setText("");
            }
        });

        // For type "1" the state label is shown by default, then a single status branch either
        // brings back the agree and cancel buttons or sets the label text.
        if ("1".equals(msgType)){
            if (authority != null){
                // A null status becomes a string here, so the equals comparisons below never see
                // null.
                String state = authority.getStatus() != null ? authority.getStatus().toString() : "";
                agreeButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                stateButton.setVisibility(View.VISIBLE);
                if ("".equals(state)){
                    agreeButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    stateButton.setVisibility(View.GONE);
                }else if ("".equals(state)){
                    stateButton.setText("");
                }else if ("".equals(state)){
                    stateButton.setText("");
                }else{
                    stateButton.setText("");
                }
            }
        }else if ("2".equals(msgType)){
            // For type "2" only the state label can appear; with a null authority it keeps
            // whatever text the layout gives it.
            agreeButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            stateButton.setVisibility(View.VISIBLE);
            if (authority != null){
                String state = authority.getStatus() != null ? authority.getStatus().toString() : "";
                if ("".equals(state)){
                    stateButton.setText("等待對方接受");
                }else if ("".equals(state)){
                    stateButton.setText("");
                }else if ("".equals(state)){
                    stateButton.setText("");
                }else{
                    stateButton.setText("");
                }
            }
        }

        // The member query runs each time the view is created, so recreating the view queries
        // again; AuthorityDetailMemberCallback receives this fragment.
        String url = Urls.queryMemberByEmpNo.getValue();
        String sessionId = SessionUtil.getSessionId((Context) getActivity());

        HashMap<String, Object> map = new HashMap<>();
        map.put("", memberEmpNo);

        HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(false, null, false,
                RequestType.POST, url, map, sessionId, new AuthorityDetailMemberCallback(this));
        HttpRequestUtil.execute(getActivity(), httpJsonAsyncOptions);

        return view;
    }

    public void updateMemberViews(){
        member.getImgList();

        String baseUrl = Urls.baseLoad.getValue();
        String empName = member.getEmpName() == null ? "" : member.getEmpName();
        String empNo = member.getEmpNo() == null ? "" : member.getEmpNo();
        String likeCount = "" + member.getLikeNum();
        String imgUrl = baseUrl;
        Date borth = member.getDatBir();
        String empGender = member.getSex() == null ? "" : member.getSex();
        Calendar birCal = Calendar.getInstance();
        int ageCount = 0;
        // Age is the difference of calendar years only: a birth year 30 before the current year
        // gives 30 whether or not the birthday has passed. With no birth date, ageCount stays 0
        // and the age step is skipped.
        if (borth != null) {
            birCal.setTime(borth);
            int borthYear = birCal.get(Calendar.YEAR);
            ageCount = currentYear - borthYear;
        }

        // genderNo becomes the whole info line: the gender text, then the age if it is positive,
        // the height if it is positive, and the constellation name if it is non-empty, each passed
        // through an Outline helper in that order.
        String genderNo;
        if ("0".equals(empGender)){
            genderNo = "";
        }else if ("1".equals(empGender)){
            genderNo = "";
        }else{
            genderNo = "";
        }

        if (ageCount > 0){
            genderNo = Outline.appendInt(genderNo, ageCount, "");
        }

        // A null height counts as 0, which skips the height step. The cast below truncates, so
        // 170.9 is shown as 170.
        float embHeight = member.getHeight() == null ? 0 : member.getHeight();

        if (embHeight > 0) {
            genderNo = Outline.appendIntAndBuild(Outline.builder(genderNo), (int)embHeight, "");
        }

        String cifStar = member.getConstellationName() == null ? "" : member.getConstellationName();
        if (cifStar != null && !"".equals(cifStar)) {
            genderNo = Outline.concat(genderNo, cifStar);
        }

        // The cover image takes priority over the user image path; if neither is present, imgUrl
        // stays the bare base URL.
        if (member.getCoverImgInfo() != null){
            imgUrl = Outline.builder(baseUrl).append(member.getCoverImgInfo().getImgUrl()).toString();
        }else if (member.getUserImgPath() != null && !"".equals(member.getUserImgPath())){
            imgUrl = Outline.builder(baseUrl).append(member.getUserImgPath()).toString();
        }

        // Only sex values "0" and "1" start a load, each with its own error drawable. If building
        // the request through the fragment's context throws, for example while it is not attached,
        // the same request is rebuilt on MainActivity.instance.
        try {
            if ("0".equals(member.getSex())){
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(getContext()).load(Uri.parse(imgUrl));
                request.placeholder(R.drawable.image_placeholder);
                request.error(R.drawable.user_female_large);
                request.into(memberImg);
            }else if ("1".equals(member.getSex())){
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(getContext()).load(Uri.parse(imgUrl));
                request.placeholder(R.drawable.image_placeholder);
                request.error(R.drawable.user_male_large);
                request.into(memberImg);
            }
        }catch (Exception e){
            if ("0".equals(member.getSex())){
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(MainActivity.instance).load(Uri.parse(imgUrl));
                request.placeholder(R.drawable.image_placeholder);
                request.error(R.drawable.user_female_large);
                request.into(memberImg);
            }else if ("1".equals(member.getSex())){
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(MainActivity.instance).load(Uri.parse(imgUrl));
                request.placeholder(R.drawable.image_placeholder);
                request.error(R.drawable.user_male_large);
                request.into(memberImg);
            }
        }

        // A final copy is kept for the click listener, which opens DatingMemberActivity under the
        // same extra key this fragment reads its own employee number from.
        final String targetEmpNo = empNo;
        memberImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DatingMemberActivity.class);
                intent.putExtra("DatingMemberFragment.Member_EmpNo", targetEmpNo);
                startActivity(intent);
            }
        });
        // Null parts are shown as empty strings, so empNo 1001 with no name shows as "1001-".
        memberName.setText(empNo + "-" +empName);
        memberInfo.setText(genderNo);
        praiseCount.setText(likeCount);
    }

    /**
     * The request carries the authority's id as applyId, the user's department number and the
     * chosen state. authority must be non-null here.
     */
    public void updateApplyState(final String param){
        String url = Urls.updateSecretApplyState.getValue();
        String sessionId = SessionUtil.getSessionId((Context) getActivity());

        HashMap<String, Object> map = new HashMap<>();
        map.put("applyId", authority.getDatingAuthorityId());
        map.put("deptNo", UserUtil.getDeptNo(getActivity()));
        map.put("state", param);
        map.put("", authority.getApplyEmpNo());
        map.put("", authority.getEmpName());

        HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(true, "", true,
                RequestType.POST, url, map, null, sessionId, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions requestOptions) {
                // On success the toast names the applicant through getApplyEmpName, and param
                // picks one of the two messages; a failure shows a single fixed toast.
                if (success) {
                    if ("".equals(param)){
                        Toast.makeText(getActivity(), Outline.builder("").append(authority.getApplyEmpName()).append("的私密信息查看請求！").toString(), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(), Outline.builder("").append(authority.getApplyEmpName()).append("的私密信息查看請求！").toString(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                }
            }
        });
        HttpRequestUtil.execute(getActivity(), httpJsonAsyncOptions);
    }
}
