/*
 * Shows one dating member's card. onCreateView loads the member from the server by the keyword
 * argument, and refreshView then fills in the profile fields and photo. refreshView also chooses
 * which of three action areas (like, state, cancel) are visible, based on the follow records held
 * in each direction. The click handlers send a match request, a break-up request or an apply-state
 * update, and each success callback sets the visibility of the same three areas again. The
 * `member` field is shared by all of these steps and starts as an empty DatingMember until the
 * query callback replaces it.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingMemberActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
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

public class DatingMemCardFragment extends BaseFragment {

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
    private LinearLayout datingLayout;

    /**
     * Package-visible so the member query callback can replace it. Until that callback runs, the
     * click handlers and refreshView read an empty DatingMember.
     */
    DatingMember member;
    /**
     * Today's year, month and day are captured once in onCreate. Ages are therefore measured
     * against the day the fragment was created, not the day refreshView runs.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private String keyword;
    /**
     * The member's like count at the moment the detail screen is opened, with null counted as 0.
     */
    private int likeNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");

        this.member = new DatingMember();
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // getArguments() must be non-null and carry this key, or the call fails before the view is
        // built. The value is sent as the only parameter of the member query.
        keyword = getArguments().getString("com.valnovo.fujinfamily.activity.fragment.DatingMemCardFragment.keyword");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dating_mem_card, container, false);
        this.datingLayout = (LinearLayout)rootView.findViewById(R.id.dating_layout);
        memberImage = (ImageView) rootView.findViewById(R.id.member_image_h);
        memberName = (TextView) rootView.findViewById(R.id.member_name_h);
        memberSex = (TextView) rootView.findViewById(R.id.member_sex_h);
        memberAge = (TextView) rootView.findViewById(R.id.member_age_h);
        memberHeight = (TextView) rootView.findViewById(R.id.member_height_h);
        memberConstellation = (TextView) rootView.findViewById(R.id.member_constellation_h);
        memberPraiseCount = (TextView) rootView.findViewById(R.id.member_praise_count_h);
        likeLayout = (LinearLayout)rootView.findViewById(R.id.dm_like_layout);
        stateLayout = (LinearLayout)rootView.findViewById(R.id.dm_state_layout);
        cancelLayout = (LinearLayout)rootView.findViewById(R.id.dm_cancel_layout);
        stateText = (TextView)rootView.findViewById(R.id.dm_state_text);

        // Tapping the card opens the member detail screen with request code 1 and passes the
        // member's employee number.
        this.datingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DatingMemberActivity.class);
                intent.putExtra("DatingMemberFragment.Member_EmpNo", member.getEmpNo());
                likeNum = member.getLikeNum() != null ? member.getLikeNum() : 0;
                startActivityForResult(intent, 1);
            }
        });

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible cancel area means refreshView found a pending record in
                // getDatMyFollower and showed like and cancel together. In that case a tap on like
                // answers that record through updateApplyState instead of sending a new request.
                if (cancelLayout.getVisibility() == View.VISIBLE){
                    updateApplyState("");
                }else {
                    // Otherwise the user must confirm first, and only the positive button calls
                    // submitMatchRequest. The negative button only closes the dialog.
                    new AlertDialog.Builder(getActivity()).setTitle("您確定要與其牽手嗎？")
                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    submitMatchRequest();
                                }
                            }).setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                }
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateApplyState("");
            }
        });

        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed status label decides whether a tap offers the break-up confirmation.
                // For any other label the tap does nothing.
                String state = stateText.getText().toString().trim() != null ? stateText.getText().toString().trim() : "";
                if ("".equals(state)) {
                    new AlertDialog.Builder(getActivity()).setTitle("您確定要與其分手嗎？")
                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    breakUp();
                                }
                            }).setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            }
        });


        // The member query is a POST sent every time the view is created. It uses the session
        // token and the keyword read in onCreate.
        String url = Urls.queryMemberByEmpNo.getValue();
        String token = SessionUtil.getToken((Context) getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("",keyword);
        // the callback stores the loaded member and refreshes the card
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url,
                params, token, new MemberQueryCallback(this));
        HttpRequestUtil.request(this.getActivity(),options);


        return rootView;
    }

    /**
     * Sends the member's name and employee number plus the current user's department number. Only
     * on success does the UI change: like and cancel are hidden and the status area is shown. On
     * failure the areas stay as they were.
     */
    public void submitMatchRequest() {
        String url = Urls.insertMatchRec.getValue();
        String deptNo = UserUtil.getDeptNo(getActivity());
        String token = SessionUtil.getToken((Context) getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("", member.getEmpName());
        params.put("", member.getEmpNo());
        params.put("deptNo", deptNo);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true,
                "正在提交牽手請求",  true, RequestType.POST, url, params,
                null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {
                if (success) {
                    Toast.makeText(getActivity(), "牽手請求成功，等待對方同意！", Toast.LENGTH_SHORT).show();
                    likeLayout.setVisibility(View.GONE);
                    stateText.setText("");
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                }
            }
        });
        HttpRequestUtil.request(this.getActivity(),options);
    }

    public void refreshView(){
        String fileUrl = Urls.base.getBaseDownloadUrl();
        String mySex = UserUtil.getSex(getActivity());
        String empName = member.getEmpName() == null ? "" : member.getEmpName();
        String empNo = member.getEmpNo() == null ? "" : member.getEmpNo();

        // Age is the difference in years, minus one if this year's birthday has not yet come. For
        // example, a year difference of 25 with a birth month after currentMonth gives 24.
        // Calendar.MONTH is zero-based on both sides, so the comparison still holds.
        Date datBir = member.getDatBir();
        int age = 0;
        Calendar calendar = Calendar.getInstance();
        if (datBir != null){
            calendar.setTime(datBir);
            int year = calendar.get(Calendar.YEAR);
            age = currentYear - year;
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if (month > currentMonth || currentMonth == month && day > currentDay){
                age --;
            }
        }
        // A missing birth date leaves age at 0, and so does anyone under one year old. In both
        // cases the age view is hidden rather than showing 0.
        if (age > 0){
            memberAge.setVisibility(View.VISIBLE);
            memberAge.setText(age + "");
        }else {
            memberAge.setVisibility(View.GONE);
        }

        // Height is truncated, not rounded: 172.6 displays as 172. A null or non-positive height
        // leaves the view's existing text unchanged.
        float height = member.getHeight() == null ? 0 : member.getHeight();
        if (height > 0){
            memberHeight.setText((int)height + "");
        }

        String constellationName = member.getConstellationName() == null ? "" : member.getConstellationName();
        if (constellationName != null && !"".equals(constellationName)){
            memberConstellation.setText(constellationName);
        }

        int likeCount = member.getLikeNum() != null ? member.getLikeNum() : 0;

        // The cover image wins over the user image path. If neither is present, fileUrl stays the
        // bare base download URL and that is what gets loaded.
        if (member.getCoverImgInfo() != null){
            fileUrl = new StringBuilder(fileUrl).append(member.getCoverImgInfo().getImgUrl()).toString();
        }else if (member.getUserImgPath() != null && !"".equals(member.getUserImgPath())){
            fileUrl = new StringBuilder(fileUrl).append(member.getUserImgPath()).toString();
        }

        // Sex "0" and "1" each set the label and load the photo with a placeholder and a
        // sex-specific error drawable. Any other value hides the sex label and loads no image at
        // all.
        if ("0".equals(member.getSex())) {
            memberSex.setText("");
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> builder = com.bumptech.glide.Glide.with(this.getContext()).load(Uri.parse(fileUrl));
            builder.placeholder(R.drawable.image_placeholder);
            builder.error(R.drawable.user_female_large);
            builder.into(memberImage);
        }else if ("1".equals(member.getSex())) {
            memberSex.setText("");
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> builder = com.bumptech.glide.Glide.with(this.getContext()).load(Uri.parse(fileUrl));
            builder.placeholder(R.drawable.image_placeholder);
            builder.error(R.drawable.user_male_large);
            builder.into(memberImage);
        }else {
            memberSex.setVisibility(View.GONE);
        }

        // The employee number and the name are joined with no separator between them.
        memberName.setText(empNo + empName);
        memberPraiseCount.setText(likeCount + "");

        // mySex must be non-null here. When it matches the member's sex, all three action areas
        // are hidden and the follow records are ignored.
        if (mySex.equals(member.getSex())){
            likeLayout.setVisibility(View.GONE);
            stateLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
        }else {
            // The record in getDatMyFollower is checked first. getDatFollower is consulted only
            // when that record is absent or empty.
            if (member.getDatMyFollower() != null && !"".equals(member.getDatMyFollower())) {
                if ("".equals(member.getDatMyFollower().getStatus())){
                    likeLayout.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.VISIBLE);
                }else if ("".equals(member.getDatMyFollower().getStatus())){
                    likeLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                    stateText.setText("");
                }else if ("".equals(member.getDatMyFollower().getStatus())){
                    likeLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                    stateText.setText("");
                }
            }else if(member.getDatFollower() != null && !"".equals(member.getDatFollower())){
                if ("".equals(member.getDatFollower().getStatus())){
                    likeLayout.setVisibility(View.GONE);
                    stateText.setText("");
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                }else if ("".equals(member.getDatFollower().getStatus())) {
                    likeLayout.setVisibility(View.GONE);
                    stateText.setText("");
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                }else if ("".equals(member.getDatFollower().getStatus())) {
                    likeLayout.setVisibility(View.GONE);
                    stateText.setText("");
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                }
            }else {
                likeLayout.setVisibility(View.VISIBLE);
                stateLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends a GET with the user's department number and the member's employee number. Only on
     * success does it return the card to the like-only state.
     */
    public void breakUp() {
        RequestType type = RequestType.GET;
        String url = Urls.partCompany.getValue();
        String token = SessionUtil.getToken((Context) getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("deptNo", UserUtil.getDeptNo(getActivity()));
        params.put("", member.getEmpNo());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true,
                null,  true, type, url, params, null,
                token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {
                if (success){
                    likeLayout.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.GONE);
                }
            }
        });
        HttpRequestUtil.request(this.getActivity(),options);
    }

    public void updateApplyState(final String state) {
        RequestType type = RequestType.GET;
        String url = Urls.updateMatchApplyState.getValue();
        String token = SessionUtil.getToken((Context) getActivity());
        HashMap<String, Object> params = new HashMap<>();
        Object applyId;
        // With no getDatMyFollower record, applyId is sent as an empty string rather than being
        // left out of the request.
        if (member.getDatMyFollower() != null){
            applyId = member.getDatMyFollower().getDatingFollowerId();
        }else {
            applyId = "";
        }
        params.put("applyId", applyId);
        params.put("deptNo", UserUtil.getDeptNo(getActivity()));
        params.put("state", state);
        params.put("", member.getEmpNo());
        params.put("", member.getEmpName());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true,
                null,  true, type, url, params, null,
                token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {
                // On success the card always switches to the status area, whatever the outcome.
                if (success){
                    likeLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.GONE);
                    // The state argument selects which toast and status text appear. A state that
                    // matches neither comparison still toggles the areas but shows no toast.
                    if ("".equals(state)) {
                        Toast.makeText(getActivity(), "已同意其牽手請求！", Toast.LENGTH_SHORT).show();
                        stateText.setText("");
                    }else if("".equals(state)){
                        Toast.makeText(getActivity(), "已拒絕其牽手請求！", Toast.LENGTH_SHORT).show();
                        stateText.setText("");
                    }
                }
            }
        });
        HttpRequestUtil.request(this.getActivity(),options);
    }
}
