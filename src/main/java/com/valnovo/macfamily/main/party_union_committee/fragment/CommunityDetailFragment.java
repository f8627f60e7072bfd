/*
 * Shows one club (union) in detail. The brief record passed in the arguments supplies the id,
 * loadUnionDetail fetches the full record, and its callback fills the poster, logo, texts and join
 * button. initListeners binds the views, sets activityContext, sizes the header from the screen
 * height and wires the join button, so the views and activityContext must be ready before
 * loadUnionDetail runs. The join screen is started for request 107, and an OK result fetches the
 * detail again so the button shows the new state.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.UnionInfo;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.party_union_committee.activity.CommunityJoinActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import com.valnovo.macfamily.util.DisplayUtil;

public class CommunityDetailFragment extends BaseContextFragment {
    /**
     * 社团的简单信息
     */
    private UnionInfo communityInfo;
    /**
     * 社团的详细信息
     */
    private UnionInfo unionDetail;
    @Bind(R.id.community_name)
    TextView mCommunityName;
    @Bind(R.id.shezhang_name)
    TextView mCommunityer;
    @Bind(R.id.shezhang_phone)
    TextView mCommunityerPhone;
    @Bind(R.id.detail_jianjie)
    TextView mCommunityJianJie;
    @Bind(R.id.detail_jiaru)
    TextView mCommunityJiaRu;
    @Bind(R.id.haibao_image)
    ImageView mHaiBao;
    @Bind(R.id.detail_imageview)
    ImageView mLogo;
    /**
     * Header container that is looked up by id rather than bound, then given two thirds of the
     * height below the status bar in initListeners.
     */
    private LinearLayout mHeaderLayout;
    /**
     * Host activity that loadUnionDetail and its response callback use as the context for the
     * token, the request launch and both Glide loads.
     */
    Context activityContext;

    @Override
    protected void initData() {
        getActivity().setTitle("社团联盟");
        // The brief record arrives as JSON under this argument key, and it must parse to a
        // non-null object because loadUnionDetail reads its unionInfoId.
        communityInfo = JSON.parseObject(getArguments().getString("CommunityDetailFragment.communityStr"), UnionInfo.class);
    }

    @Override
    protected void initViews() {
        loadUnionDetail();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        // activityContext is set here, and loadUnionDetail reads it for the token and image loads, so any
        // call made before this line gets a null context.
        activityContext = getActivity();

        int screenHeight = DisplayUtil.getScreenSize(getActivity())[1];

        Context hostContext = getActivity();
        Class<?> c;
        Object obj = null;
        Field field = null;
        int statusBarHeightId = 0, sbar = 0;
        // 通过反射获取状态栏高度，失败时取 75
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds an internal resource id, read as an object and turned into an int
            // through its string form.
            statusBarHeightId = Integer.parseInt(field.get(obj).toString());
            // The id is resolved to a pixel size for this device; any failure in these reflective
            // steps lands in the catch.
            sbar = hostContext.getResources().getDimensionPixelSize(statusBarHeightId);
        } catch (Exception e1) {
            Log.d("", "get status bar height fail");
            e1.printStackTrace();
            sbar = 75;
        }
        // Worked example: with a 1920 px tall screen and the 75 px fallback, availableHeight is 1845 and
        // the header gets 1845 * 2 / 3 = 1230 px.
        int availableHeight = screenHeight - sbar;
        int headerHeight = availableHeight * 2 / 3;

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
        mHeaderLayout = (LinearLayout) getRootView().findViewById(R.id.community_header);
        // Replacing the layout params fixes the header height in pixels, taking the place of the
        // height the layout file gives it.
        mHeaderLayout.setLayoutParams(headerParams);

        // Joining opens the application screen; its OK result (request 107) reloads the detail.
        mCommunityJiaRu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommunityJoinActivity.class);
                // Sends the full record once it has loaded and otherwise the brief one from the
                // arguments, so the button works before the detail request returns.
                intent.putExtra("CommunityJoinFragment.communityStr", JSON.toJSONString(unionDetail != null ? unionDetail : communityInfo));
                startActivityForResult(intent, 107);
            }
        });
    }

    /**
     * Posts unionInfoId to the union-by-id endpoint and, on success, parses the "unionInfo" object
     * into unionDetail and redraws the screen from it. A failed call, a missing object or a null
     * parse leaves unionDetail and every view unchanged.
     */
    public void loadUnionDetail() {
        RequestType requestType = RequestType.POST;
        String uri = Urls.queryUnionInfoById.getValue();
        Map<String, Object> params = new HashMap<>();
        params.put("unionInfoId", communityInfo.getUnionInfoId());
        String token = AppUtil2.getToken(activityContext);
        HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(false, null, true, requestType, uri, params, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject responseObj = JSON.parseObject(result);
                    JSONObject unionObj = responseObj.getJSONObject("unionInfo");
                    if (unionObj != null) {
                        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        unionDetail = gson.fromJson(unionObj.toJSONString(), new TypeToken<UnionInfo>() {
                        }.getType());
                        if (unionDetail != null) {
                            // The poster URL joins three parts: the Urls.base value, the download
                            // path and the record's bgUrl. The logo below uses only the download
                            // path and logoUrl.
                            String posterUrl = Urls.base.getValue() + Urls.base.getBaseDownloadUrl() + unionDetail.getBgUrl();
                            com.bumptech.glide.RequestBuilder<Drawable> posterRequest = com.bumptech.glide.Glide.with(activityContext).load(Uri.parse(posterUrl));
                            // While loading and on error, the poster shows the theme colour; the
                            // logo uses the emptyimage_s drawable instead.
                            posterRequest.apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.color.normal_theme));
                            posterRequest.apply(new com.bumptech.glide.request.RequestOptions().error(R.color.normal_theme));
                            posterRequest.into(mHaiBao);

                            com.bumptech.glide.RequestBuilder<Drawable> logoRequest = com.bumptech.glide.Glide.with(activityContext).load(Uri.parse(Urls.base.getBaseDownloadUrl() + unionDetail.getLogoUrl()));
                            logoRequest.apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.emptyimage_s));
                            logoRequest.apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.emptyimage_s));
                            logoRequest.into(mLogo);

                            mCommunityName.setText(unionDetail.getUnionName());
                            // Renders as " 社长：" followed by the manager number, " - " and the
                            // manager name; for example, number 1001 and name X give " 社长：1001 -
                            // X".
                            mCommunityer.setText(JsonHelper.newBuilder(" 社长：").append(unionDetail.getUnionManagerEmpNo()).append(" - ").append(unionDetail.getUnionManagerEmpName()).toString());
                            mCommunityerPhone.setText(JsonHelper.newBuilder(" 联繫电话：").append(unionDetail.getTelephone()).toString());
                            mCommunityJianJie.setText(JsonHelper.newBuilder("       ").append(unionDetail.getUnionDesc()).toString());
                            // The button states are checked in order. A non-member whose status is
                            // empty, null, "0" or "X" gets "加入社团". A form number with status "2"
                            // gets "已加入". A member whose status is not "2" gets "已加入" with the
                            // button disabled. Anything else, for example isUnionMember "N" with
                            // status "1", gets "审核中". Only the member case disables the button, so
                            // the other three still open the join screen.
                            if ("N".equals(unionDetail.getIsUnionMember()) && ("".equals(unionDetail.getStatus()) || unionDetail.getStatus() == null || "0".equals(unionDetail.getStatus()) || "X".equals(unionDetail.getStatus()))) {
                                mCommunityJiaRu.setText("加入社团");
                                mCommunityJiaRu.setEnabled(true);
                            } else if (unionDetail.getFormNo() != null && "2".equals(unionDetail.getStatus())) {
                                mCommunityJiaRu.setText("已加入");
                                mCommunityJiaRu.setEnabled(true);
                            } else if ("Y".equals(unionDetail.getIsUnionMember()) && !"2".equals(unionDetail.getStatus())) {
                                mCommunityJiaRu.setText("已加入");
                                mCommunityJiaRu.setEnabled(false);
                            } else {
                                mCommunityJiaRu.setText("审核中");
                                mCommunityJiaRu.setEnabled(true);
                            }
                        }
                    }
                }
            }
        });
        HttpRequestManager.launch(activityContext, asyncOptions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including a cancelled join screen, leaves the current detail
        // on screen.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 107:
                loadUnionDetail();
                break;
            default:
                break;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_community, container, false);
    }
}
