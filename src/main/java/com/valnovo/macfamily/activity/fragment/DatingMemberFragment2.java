/*
 * Shows one dating member's profile together with the state of a pairing request. onCreate reads
 * the member's employee number, a message type and an optional DatingFollower from the arguments.
 * onCreateView binds the views and picks agree/reject buttons or a state label from the type and
 * the follower's status. It then posts a member lookup whose callback, DatingMemberCallback8,
 * receives this fragment. bindMember renders whatever member holds when called, and
 * updateApplyState sends the user's accept or reject choice and redraws the buttons from the
 * reply.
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
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.DatingFollower;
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

public class DatingMemberFragment2 extends NavigableFragment {
    /**
     * Package-private and created empty in onCreate, so it is not null when bindMember runs after
     * onCreate.
     */
    DatingMember member;
    /**
     * Request record from the arguments; when null, onCreateView sets no state text and the label
     * keeps its layout text.
     */
    private DatingFollower follower;
    private int currentYear;
    private String empNo;
    /**
     * Selects the view mode: "1" allows the agree/reject buttons while the request is pending, and
     * "2" only ever shows a state label. Any other value sets neither the title nor the button
     * state.
     */
    private String msgType;

    private ImageView memberImage;
    private TextView memberNameView;
    private TextView memberInfoView;
    private TextView praiseCountView;
    private TextView agreeButton;
    private TextView cancelButton;
    private TextView stateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.member = new DatingMember();
        // Age later comes from the birth year alone.
        this.currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The argument keys carry the DatingMemberFragment. prefix and must match what the starter
        // of this fragment puts in. getArguments() must be set, since it is dereferenced without a
        // check.
        this.empNo = getArguments().getString("DatingMemberFragment.Member_EmpNo");
        this.msgType = getArguments().getString("DatingMemberFragment.Msg_Type");
        this.follower = (DatingFollower) getArguments().getSerializable("DatingMemberFragment.Follower");
        if ("1".equals(this.msgType)) {
            getActivity().setTitle("TA的請求");
        } else if ("2".equals(this.msgType)) {
            getActivity().setTitle("我的請求");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String state;
        View rootView = inflater.inflate(R.layout.fragment_dating_msg_follower_datail, container, false);
        this.memberImage = (ImageView) rootView.findViewById(R.id.member_img);
        this.memberNameView = (TextView) rootView.findViewById(R.id.member_name);
        this.memberInfoView = (TextView) rootView.findViewById(R.id.member_info);
        this.praiseCountView = (TextView) rootView.findViewById(R.id.member_praise_count);
        this.agreeButton = (TextView) rootView.findViewById(R.id.btn_agree);
        this.cancelButton =  (TextView) rootView.findViewById(R.id.btn_cancle);
        this.stateView =  (TextView) rootView.findViewById(R.id.btn_state);
        // Agree sends state Y and reject sends N, both through updateApplyState, which changes the
        // buttons only once the reply arrives.
        this.agreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DatingMemberFragment2.this.updateApplyState("Y");
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DatingMemberFragment2.this.updateApplyState("N");
            }
        });
        // For a received request the buttons start hidden and the label shown. Only status W
        // brings the buttons back. Y, N and X map to fixed label texts, and any other status,
        // including a missing one, gets the default text. For example, W shows agree and reject,
        // while Y hides them and shows the accepted label.
        if ("1".equals(this.msgType) && this.follower != null) {
            if (this.follower.getStatus() != null) {
                // The status is compared through its toString() form, so only that text matters to
                // the checks below.
                state = this.follower.getStatus().toString();
            } else {
                state = "暫無";
            }
            this.agreeButton.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
            this.stateView.setVisibility(View.VISIBLE);
            if ("W".equals(state)) {
                this.agreeButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.stateView.setVisibility(View.GONE);
            } else if ("Y".equals(state)) {
                this.stateView.setText("已接受");
            } else if ("N".equals(state)) {
                this.stateView.setText("已拒絕");
            } else if ("X".equals(state)) {
                this.stateView.setText("已分手");
            } else {
                this.stateView.setText("暫無");
            }
        } else if ("2".equals(this.msgType)) {
            this.agreeButton.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
            this.stateView.setVisibility(View.VISIBLE);
            if (this.follower != null) {
                if (this.follower.getStatus() != null) {
                    state = this.follower.getStatus().toString();
                } else {
                    state = "暫無";
                }
                if ("W".equals(state)) {
                    this.stateView.setText("等待對方接受");
                } else if ("Y".equals(state)) {
                    this.stateView.setText("對方已接受");
                } else if ("N".equals(state)) {
                    this.stateView.setText("對方已拒絕");
                } else if ("X".equals(state)) {
                    this.stateView.setText("已分手");
                } else {
                    this.stateView.setText("暫無");
                }
            }
        }
        // The lookup is keyed only by empNo and runs on every onCreateView, so a recreated view
        // fetches the member again.
        String url = Urls.queryMemberByEmpNo.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("empNo", this.empNo);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, RequestType.POST, url, params, token,
                new DatingMemberCallback8(this));
        HttpJsonTask.execute(getActivity(), options);
        return rootView;
    }

    /**
     * Builds the display from member: a name line as empNo-empName, and an info line of sex, age,
     * height and constellation in that order, each part added only when known. It also shows the
     * like count. The photo URL is the base load URL plus the cover image URL or, failing that,
     * the user image path; with neither, the base URL alone is loaded.
     */
    public void bindMember() {
        int age;
        this.member.getImgList();
        String basre_server_url = Urls.baseLoad.getValue();
        final String empName = this.member.getEmpName() == null ? "" : this.member.getEmpName();
        final String empNo = this.member.getEmpNo() == null ? "" : this.member.getEmpNo();
        String strLikeNum = "" + this.member.getLikeNum();
        Date date = this.member.getDatBir();
        String sex = this.member.getSex() == null ? "" : this.member.getSex();
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
            age = this.currentYear - cal.get(Calendar.YEAR);
        } else {
            // A missing birth date gives 0, which the age > 0 check below keeps out of the info
            // line.
            age = 0;
        }
        String memberInfo = "";
        // Sex code "0" adds the female label and "1" the male one; any other code, or a null one
        // turned into "", adds nothing.
        if ("0".equals(sex)) {
            memberInfo = "女  ";
        } else if ("1".equals(sex)) {
            memberInfo = "男  ";
        }
        if (age > 0) {
            memberInfo = JsonHelper.join(memberInfo, age, "歲  ");
        }
        // Height is cast to int when shown, so 170.6 is shown as 170, and a null or non-positive
        // height is left out.
        float height = this.member.getHeight() == null ? 0.0f : this.member.getHeight().floatValue();
        if (height > 0.0f) {
            memberInfo = JsonHelper.appendAll(JsonHelper.builderOf(memberInfo), (int) height, "cm  ");
        }
        // An empty constellation name is not appended.
        String constellation = this.member.getConstellationName() == null ? "" : this.member.getConstellationName();
        if (!(constellation == null || "".equals(constellation))) {
            memberInfo = JsonHelper.concat(memberInfo, constellation);
        }
        // The cover image takes priority over the user image path. The chosen path is appended
        // straight after the base URL with no separator added.
        if (this.member.getCoverImgInfo() != null) {
            basre_server_url = JsonHelper.builderOf(basre_server_url).append(this.member.getCoverImgInfo().getImgUrl()).toString();
        } else if (!(this.member.getUserImgPath() == null || "".equals(this.member.getUserImgPath()))) {
            basre_server_url = JsonHelper.builderOf(basre_server_url).append(this.member.getUserImgPath()).toString();
        }
        // Only sex codes "0" and "1" start an image load, each passing its own gendered drawable
        // and the shared placeholder to JsonHelper. For any other code the image view keeps its
        // current content but still gets the click listener.
        if ("0".equals(this.member.getSex())) {
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(getContext()).load(Uri.parse(basre_server_url));
            JsonHelper.applyOptions(R.drawable.user_female_large,
                    JsonHelper.placeholderOptions(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()), requestBuilder);
            requestBuilder.into(this.memberImage);
        } else if ("1".equals(this.member.getSex())) {
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(getContext()).load(Uri.parse(basre_server_url));
            JsonHelper.applyOptions(R.drawable.user_male_large,
                    JsonHelper.placeholderOptions(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()), requestBuilder);
            requestBuilder.into(this.memberImage);
        }
        // Tapping the photo opens DatingMemberActivity for the captured local empNo, which is
        // empty text when member has no number. It does not use the fragment's empNo field.
        this.memberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DatingMemberFragment2.this.getActivity(), DatingMemberActivity.class);
                intent.putExtra("DatingMemberFragment.Member_EmpNo", empNo);
                DatingMemberFragment2.this.startActivity(intent);
            }
        });
        this.memberNameView.setText(empNo + "-" + empName);
        this.memberInfoView.setText(memberInfo);
        this.praiseCountView.setText(strLikeNum);
    }

    /**
     * Sends the chosen state for the follower's request, identified by its DatingFollower id,
     * along with the user's department number and the applicant's number and name. state is final
     * so the reply callback can read it later.
     */
    public void updateApplyState(final String state) {
        String url = Urls.updateMatchApplyState.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("applyId", this.follower.getDatingFollowerId().toString());
        params.put("deptNo", AppUtil2.getDeptNo((Context) getActivity()));
        params.put("state", state);
        params.put("empNo", this.follower.getApplyEmpNo());
        params.put("empName", this.follower.getEmpName());
        HttpJsonTask.execute(getActivity(),
                new HttpJsonAsyncOptions(true, "正在修改", true, RequestType.POST, url, params, null, token,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                // Both outcomes set all three views: success hides the buttons and shows the
                // label, and failure brings the buttons back so the choice can be made again.
                if (success) {
                    DatingMemberFragment2.this.agreeButton.setVisibility(View.GONE);
                    DatingMemberFragment2.this.cancelButton.setVisibility(View.GONE);
                    DatingMemberFragment2.this.stateView.setVisibility(View.VISIBLE);
                    // A state other than Y or N still hides the buttons but leaves the label text
                    // unchanged and shows no toast.
                    if ("Y".equals(state)) {

                        DatingMemberFragment2.this.stateView.setText("已接受");
                        Toast.makeText(DatingMemberFragment2.this.getActivity(), JsonHelper.builderOf("您已同意").append(DatingMemberFragment2.this.follower.getApplyEmpName()).append("的牽手請求！").toString(), Toast.LENGTH_SHORT).show();
                    } else if ("N".equals(state)) {

                        DatingMemberFragment2.this.stateView.setText("已拒絕");
                        Toast.makeText(DatingMemberFragment2.this.getActivity(), JsonHelper.builderOf("您已拒絕").append(DatingMemberFragment2.this.follower.getApplyEmpName()).append("的牽手請求！").toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    DatingMemberFragment2.this.agreeButton.setVisibility(View.VISIBLE);
                    DatingMemberFragment2.this.cancelButton.setVisibility(View.VISIBLE);
                    DatingMemberFragment2.this.stateView.setVisibility(View.GONE);
                }
            }
        }));
    }

}
