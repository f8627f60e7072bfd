/*
 * Shows one dating-member request: who the other member is, and the current state of a
 * private-information authority. onCreate reads the member number, message type and authority from
 * the arguments. onCreateView sets up the accept and reject buttons for that state and starts a
 * member lookup by number. The lookup reply goes to DatingMemberCallback4, and bindMemberView
 * fills in the member's views. Accepting or rejecting calls updateApplyState, which sends the new
 * state to the server and reports the outcome in a toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.DatingAuthority;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import text.JsonHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DatingMessageFragment extends NavigableFragment {
    private DatingAuthority authority;
    private TextView cancelButton;
    private String empNo;
    private ImageView memberImg;
    private TextView memberInfo;
    private TextView memberName;
    private String msgType;
    DatingMember member;
    private int currentYear;
    private TextView praiseCount;
    private TextView stateText;
    private TextView agreeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must be set before this runs: getArguments() is dereferenced without a
        // null check, and all three keys are read from it.
        super.onCreate(savedInstanceState);
        member = new DatingMember();
        Calendar now = Calendar.getInstance();
        // Stored once so that bindMemberView can work out ages without creating a new calendar for
        // "now".
        this.currentYear = now.get(Calendar.YEAR);
        empNo = getArguments().getString("DatingMemberFragment.Member_EmpNo");
        msgType = getArguments().getString("DatingMemberFragment.Msg_Type");
        authority = (DatingAuthority) getArguments().getSerializable("DatingMemberFragment.Authority");
        // Only type "1" or type "2" sets a title. Any other value leaves the activity title as it
        // is.
        if ("1".equals(msgType)) {
            getActivity().setTitle("TA的請求");
        } else if ("2".equals(msgType)) {
            getActivity().setTitle("我的請求");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dating_msg_follower_datail, container, false);
        memberImg = (ImageView) rootView.findViewById(R.id.member_img);
        memberName = (TextView) rootView.findViewById(R.id.member_name);
        memberInfo = (TextView) rootView.findViewById(R.id.member_info);
        praiseCount = (TextView) rootView.findViewById(R.id.member_praise_count);
        agreeButton = (TextView) rootView.findViewById(R.id.btn_agree);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancle);
        stateText = (TextView) rootView.findViewById(R.id.btn_state);
        // Both handlers hide the buttons and show the final label at once, without waiting for the
        // server. If the request later fails, only the failure toast in updateApplyState reports
        // it.
        agreeButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                updateApplyState("Y");
                agreeButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                stateText.setVisibility(View.VISIBLE);
                stateText.setText("已接受");

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                updateApplyState("N");
                agreeButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                stateText.setVisibility(View.VISIBLE);
                stateText.setText("已拒絕");

            }
        });


        // Type "1" shows accept and reject buttons only while the status is "W". Any other status
        // hides them and shows a label. When authority is null, visibility keeps the layout
        // defaults.
        if("1".equals(msgType)){
            if(authority != null){
                String state = "暫無";
                // A null status falls back to the placeholder text. Any status other than W, Y or
                // N also ends in that placeholder.
                if(authority.getStatus() != null && authority.getStatus().toString() != null){
                    state = authority.getStatus().toString();
                }
                agreeButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                stateText.setVisibility(View.VISIBLE);
                if("W".equals(state)){
                    agreeButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    stateText.setVisibility(View.GONE);
                }else if("Y".equals(state)){
                    stateText.setText("已接受");
                }else if("N".equals(state)){
                    stateText.setText("已拒絕");
                }else{
                    stateText.setText("暫無");
                }
            }

        }else if("2".equals(msgType)){
           // Type "2" never offers buttons. It only shows a label for the other side's decision,
           // and it sets the visibility even when authority is null.
           agreeButton.setVisibility(View.GONE);
           cancelButton.setVisibility(View.GONE);
           stateText.setVisibility(View.VISIBLE);
           if(authority != null){
               String state = "暫無";
               if(authority.getStatus() != null && authority.getStatus().toString() != null){
                   state = authority.getStatus().toString();
               }
               if("W".equals(state)){
                   stateText.setText("等待對方接受");
               }else if("Y".equals(state)){
                   stateText.setText("對方已接受");
               }else if("N".equals(state)){
                   stateText.setText("對方已拒絕");
               }else{
                   stateText.setText("暫無");
               }
           }

        }
        // The lookup runs on every onCreateView, so recreating the view fetches the member again.
        // Its reply is handled by DatingMemberCallback4, which is given this fragment.
        String url = Urls.queryMemberByEmpNo.getValue();
        String token = AppUtil2.getToken(getActivity());
        Map params = new HashMap();
        params.put("empNo",empNo);
        HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(false, null, false, RequestType.POST, url, params, token, new DatingMemberCallback4(DatingMessageFragment.this));
        HttpJsonTask.launch(getActivity(), httpJsonAsyncOptions);


        return rootView;
    }

    /**
     * Renders the current member object into the views. The views must already be inflated,
     * because every field used here is assigned in onCreateView.
     */
    public void bindMemberView() {
        member.getImgList();
        String imgUrl = Urls.baseLoad.getValue();
        String empName = member.getEmpName() == null ? "" : member.getEmpName();
        String empNo = member.getEmpNo() == null ? "" : member.getEmpNo();
        String agreeCount = member.getLikeNum() + "";
        Date datBir = member.getDatBir();
        String sex = member.getSex() == null ? "" : member.getSex();
        Calendar intoTime = Calendar.getInstance();
        // Age is the difference between calendar years only, so the birth month is ignored. For
        // example, a birth year 30 years before currentYear gives 30, even before this year's
        // birthday. An unknown birth date leaves age at 0, which the check below omits.
        int age = 0;
        if (datBir != null) {
            intoTime.setTime(datBir);
            age = currentYear - intoTime.get(Calendar.YEAR);
        }

        // The summary is built in order: sex label, age, height and constellation. Each part is
        // skipped when its value is missing, zero or empty.
        String memberStr = "";
        if ("0".equals(sex)) {
            memberStr = "女  ";
        } else if ("1".equals(sex)) {
            memberStr = "男  ";
        }
        if (age > 0) {
            memberStr = JsonHelper.joinWithInt(memberStr, age, "歲  ");
        }
        // Height is a float cut down to an int, so 170.6 is shown as 170. A null height counts as
        // 0 and is left out.
        float height = member.getHeight() == null ? 0 : member.getHeight();
        if (height > 0) {
            memberStr = JsonHelper.appendWithInt(JsonHelper.newBuilder(memberStr), (int) height, "cm  ");
        }
        String constellation = member.getConstellationName() == null ? "" : member.getConstellationName();
        if (constellation != null && !"".equals(constellation)) {
            memberStr = JsonHelper.join(memberStr, constellation);
        }


        // The cover image takes priority over the user image path. With neither, the base URL
        // alone is loaded.
        if (member.getCoverImgInfo() != null) {
            imgUrl = JsonHelper.newBuilder(imgUrl).append(member.getCoverImgInfo().getImgUrl()).toString();
        } else {
            if (member.getUserImgPath() != null && !"".equals(member.getUserImgPath())) {
                imgUrl = JsonHelper.newBuilder(imgUrl).append(member.getUserImgPath()).toString();
            }
        }

        try {
            // The placeholder shows while loading, and the error drawable depends on sex. When sex
            // is neither "0" nor "1", no image request is made and memberImg keeps whatever it
            // showed before.
            if ("0".equals(member.getSex())) {
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(getContext()).load(Uri.parse(imgUrl));
                request.apply(new com.bumptech.glide.request.RequestOptions().apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.image_placeholder)).apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.user_female_large)));
                request.into(memberImg);
            } else if ("1".equals(member.getSex())) {
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(getContext()).load(Uri.parse(imgUrl));
                request.apply(new com.bumptech.glide.request.RequestOptions().apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.image_placeholder)).apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.user_male_large)));
                request.into(memberImg);
            }
        } catch (Exception e) {
            // When the first attempt throws, the same load is tried again with
            // MainActivity.instance as the Glide context. The options are built through the
            // JsonHelper helpers instead.
            if ("0".equals(member.getSex())) {
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(MainActivity.instance).load(Uri.parse(imgUrl));
                JsonHelper.applyWithDrawable(R.drawable.user_female_large, JsonHelper.optionsWithDrawable(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()), request);
                request.into(memberImg);
            } else if ("1".equals(member.getSex())) {
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(MainActivity.instance).load(Uri.parse(imgUrl));
                JsonHelper.applyWithDrawable(R.drawable.user_male_large, JsonHelper.optionsWithDrawable(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()), request);
                request.into(memberImg);
            }

        }
        // This is a final copy of the member number for the click listener. It is "" when the
        // member has no number, and the detail screen then gets an empty extra.
        final String nn = empNo;
        memberImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DatingMemberActivity.class);
                intent.putExtra("DatingMemberFragment.Member_EmpNo", nn);
                startActivity(intent);
            }
        });


        // The name line is "number-name". Missing parts become empty strings, so an unknown member
        // shows just "-".
        memberName.setText(empNo + "-" + empName);
        memberInfo.setText(memberStr);
        praiseCount.setText(agreeCount);

    }

    /**
     * Needs a non-null authority, because its id, applicant number and name are read without a
     * check. The state sent is "Y" or "N", matching the button that was pressed.
     */
    public void updateApplyState(final String state){
        String url = Urls.updateSecretApplyState.getValue();
        String token = AppUtil2.getToken(getActivity());
        Map params = new HashMap();
        params.put("applyId", authority.getDatingAuthorityId());
        params.put("deptNo", AppUtil2.getDeptNo((Context) getActivity()));
        params.put("state", state);
        params.put("empNo", authority.getApplyEmpNo());
        params.put("empName",authority.getEmpName());
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "正在修改", true, RequestType.POST, url, params, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    // The success toast names the applicant with getApplyEmpName. The request
                    // itself sends getEmpName.
                    if("Y".equals(state)){
                        Toast.makeText(getActivity(), JsonHelper.newBuilder("您已同意").append(authority.getApplyEmpName()).append("的私密信息查看請求！").toString(), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(), JsonHelper.newBuilder("您已拒绝").append(authority.getApplyEmpName()).append("的私密信息查看請求！").toString(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(),"状态修改失败！",Toast.LENGTH_SHORT).show();
                }

            }
        }));
    }
}
