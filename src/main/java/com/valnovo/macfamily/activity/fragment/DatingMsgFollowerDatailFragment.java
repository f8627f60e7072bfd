/*
 * Shows the detail of one follower application and lets the user answer it. Arguments supply the
 * member's employee number, a message type and the follower record; the type picks the title and
 * whether agree/cancel buttons or a single status button are shown. onCreateView requests the
 * member by employee number and bindMember fills the header from the reply. The agree and cancel
 * buttons call updateApplyState, which posts the new state and on success swaps the buttons for
 * the status label, or restores the buttons on failure.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingMemberActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.DatingFollower;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

// 粉丝（申请）详情

public class DatingMsgFollowerDatailFragment extends BaseFragment{

    /**
     * Deserialized from the arguments; updateApplyState needs it non-null to read the application
     * id.
     */
    private DatingFollower follower;
    DatingMember datingMember;
    private String empNo;

    private ImageView memberImage;
    private TextView memberName;
    private TextView memberInfo;
    private TextView praiseCount;
    private TextView agreeButton;
    private TextView cancelButton;
    private TextView stateButton;
    private String msgType;

    /**
     * Captured once in onCreate; bindMember derives the age from it.
     */
    private int currentYear;   // 当前系统时间的年份
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datingMember = new DatingMember();
        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // Arguments are required; without them getArguments returns null and these lines throw.
        empNo = getArguments().getString("DatingMemberFragment.Member_EmpNo");
        msgType = getArguments().getString("DatingMemberFragment.Msg_Type");
        follower = (DatingFollower) getArguments().getSerializable("DatingMemberFragment.Follower");
        if ("1".equals(msgType)){
            getActivity().setTitle("");
        }else if ("2".equals(msgType)){
            getActivity().setTitle("");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_msg_follower_datail, container, false);
        memberImage = (ImageView) view.findViewById(R.id.member_img);
        memberName = (TextView) view.findViewById(R.id.member_name);
        memberInfo = (TextView) view.findViewById(R.id.member_info);
        praiseCount = (TextView) view.findViewById(R.id.member_praise_count);
        agreeButton = (TextView) view.findViewById(R.id.btn_agree);     // 同意按钮
        cancelButton = (TextView) view.findViewById(R.id.btn_cancle);   // 拒绝按钮
        stateButton = (TextView) view.findViewById(R.id.btn_state);     // 等待对方接受按钮

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateApplyState("");
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateApplyState("");
            }
        });

        // Type "1": the status button is the default, and one status branch switches back to the
        // agree/cancel pair. A null follower leaves the layout's own visibility.
        if ("1".equals(msgType)){
            if (follower != null){
                String state;
                if (follower.getStatus() != null){
                    // toString lets the status be any object type while still comparing as text.
                    state = follower.getStatus().toString();
                }else state = "";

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
                }else if ("".equals(state)){
                    stateButton.setText("");
                }else
                    stateButton.setText("");
            }
        }else if ("2".equals(msgType)){
            // Type "2" hides the action buttons before checking the follower, so only the status
            // button shows even when follower is null.
            agreeButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            stateButton.setVisibility(View.VISIBLE);
            if (follower != null){
                String state;
                if (follower.getStatus() != null){
                    state = follower.getStatus().toString();
                }else state = "";

                if ("".equals(state)){
                    stateButton.setText("\u7b49\u5f85\u5c0d\u65b9\u63a5\u53d7");
                }else if ("".equals(state)){
                    stateButton.setText("");
                }else if ("".equals(state)){
                    stateButton.setText("");
                }else if ("".equals(state)){
                    stateButton.setText("");
                }else
                    stateButton.setText("");
            }
        }

        // 请求员工信息
        String url = Urls.queryMemberByEmpNo.getValue();
        String sessionId = SessionUtil.getToken(getActivity());

        HashMap<String, Object> parames = new HashMap<>();
        parames.put("", empNo);

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, RequestType.POST,
                url, parames, sessionId, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean status, String result, HttpJsonAsyncOptions requestOptions) {
                if (status){
                    JSONObject resJson = JSON.parseObject(result);
                    // Reads the member from the "datingMember" key and binds it at once; the view
                    // fields must already be set, which holds because this request starts at the
                    // end of onCreateView.
                    datingMember = JSON.toJavaObject(resJson.getJSONObject("datingMember"), DatingMember.class);
                    bindMember();
                }else {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                }
            }
        });
        HttpRequestUtil.request(getActivity(), options);
        return view;
    }

    // 绑定用户信息到视图上
    public void bindMember(){
        String baseUrl = Urls.baseLoad.getValue();   // 头像地址
        String name;
        // Local empNo shadows the field and holds the fetched member's number, defaulting to empty
        // when null.
        String empNo;
        String info;
        float height;

        datingMember.getImgList();
        name = datingMember.getEmpName() == null ? "" : datingMember.getEmpName();
        empNo = datingMember.getEmpNo() == null ? "" : datingMember.getEmpNo();
        String praiseCount = "" + datingMember.getLikeNum();
        Date bir = datingMember.getDatBir();
        String sex = datingMember.getSex() == null ? "" : datingMember.getSex();
        Calendar datingCal = Calendar.getInstance();

        int age = 0;
        if (bir != null) {
            datingCal.setTime(bir);
            int datingYear = datingCal.get(Calendar.YEAR);
            // Age is the year difference only, ignoring month and day: a birth year 30 years
            // before the current one gives 30 even before the birthday.
            age = currentYear - datingYear;
        }

        info = "0".equals(sex) ? "" : "1".equals(sex) ? ""
                : "";
        // Age, height and constellation are appended only when present, so a missing value adds
        // nothing to the info text.
        if (age > 0) info = info + age + "";
        if (datingMember.getHeight() == null)
            height = 0.0f;
        else height = datingMember.getHeight();
        // Height is truncated, not rounded: 170.9 is shown as 170.
        if (height > 0) info = info + (int) height + "";
        String constellationName;
        if (datingMember.getConstellationName() == null){
            constellationName = "";
        }else constellationName = datingMember.getConstellationName();
        if (constellationName != null && !"".equals(constellationName)){
            info = info + constellationName;
        }

        // Same fallback order as the list rows, but starting from Urls.baseLoad: cover image, then
        // user image path, else the bare base.
        if(datingMember.getCoverImgInfo() != null){
            baseUrl = new StringBuilder(baseUrl).append(datingMember.getCoverImgInfo().getImgUrl()).toString();
        }else if (datingMember.getUserImgPath() != null && !"".equals(datingMember.getUserImgPath())){
            baseUrl = new StringBuilder(baseUrl).append(datingMember.getUserImgPath()).toString();
        }
        if ("0".equals(datingMember.getSex())){
            Glide.with(getContext())
                    .load(Uri.parse(baseUrl))
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.user_female_large)
                    .into(memberImage);
        }else if ("1".equals(datingMember.getSex())){
            Glide.with(getContext())
                    .load(Uri.parse(baseUrl))
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.user_male_large)
                    .into(memberImage);
        }

        // Final copy so the click listener can capture the local employee number.
        final String empNoCopy = empNo;
        memberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DatingMemberActivity.class);
                intent.putExtra("DatingMemberFragment.Member_EmpNo", empNoCopy);

                startActivity(intent);
            }
        });
        memberName.setText(empNo + "-" + name);
        memberInfo.setText(info);
        // this. is needed because a local praiseCount string shadows the field.
        this.praiseCount.setText(praiseCount);

    }

    // 处理申请状态
    public void updateApplyState(final String state){
        String url = Urls.updateMatchApplyState.getValue();
        String sessionId = SessionUtil.getToken(getActivity());
        String deptNo = UserUtil.getDeptNo(getActivity());

        HashMap<String, Object> parames = new HashMap<>();
        // Throws if follower or its id is null, so the detail must be opened with a follower
        // argument before the buttons are usable.
        parames.put("applyId", follower.getDatingFollowerId().toString());
        parames.put("deptNo", deptNo);
        parames.put("state", state);
        parames.put("", follower.getApplyEmpNo());
        parames.put("", follower.getEmpName());

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "", true, RequestType.POST,
                url, parames, null, sessionId, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean status, String result, HttpJsonAsyncOptions requestOptions) {
                if (status){
                    // On success the pair of action buttons is replaced by the status label and a
                    // toast naming the applicant is shown.
                    agreeButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    stateButton.setVisibility(View.VISIBLE);
                    if ("".equals(state)){
                        stateButton.setText("");
                        Toast.makeText(getActivity(), new StringBuilder("").append(follower.getApplyEmpName()).append("\u7684\u727d\u624b\u8acb\u6c42\uff01").toString(), Toast.LENGTH_SHORT).show();
                    }else if ("".equals(state)){
                        stateButton.setText("");
                        Toast.makeText(getActivity(), new StringBuilder("").append(follower.getApplyEmpName()).append("\u7684\u727d\u624b\u8acb\u6c42\uff01").toString(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // On failure the action buttons are shown again so the user can retry.
                    agreeButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    stateButton.setVisibility(View.GONE);
                }
            }
        });
        HttpRequestUtil.request(getActivity(),options);
    }
}
