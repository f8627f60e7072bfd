/*
 * Shows one community and submits the user's request to join it. initData parses the community
 * from a JSON string in the fragment arguments. initViews then posts a request for the user's
 * personal info, with EmployeeInfoCallback3 as its callback. The join button posts a UnionApply
 * built from that community and the employee field. The host activity is set to RESULT_OK and
 * finished after a successful submit, or after an OK result for request code 108.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.UnionApply;
import com.valnovo.macfamily.bean.UnionInfo;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

public class CommunityJoinFragment extends BaseContextFragment{
    /**
     * Parsed in initData and read by initViews and the join click, so initData must run before
     * either.
     */
    private UnionInfo unionInfo;
    Employee employee;
    @Bind(R.id.detail_yonghu)TextView mEmpNo;
    @Bind(R.id.apply_phone)TextView mCall;
    @Bind(R.id.apply_telephone)TextView mPhone;
    @Bind(R.id.apply_dept)TextView mPlace;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_community_detail, container, false);
    }

    @Override
    protected void initData() {

        String communityStr = getArguments().getString("CommunityJoinFragment.communityStr");
        unionInfo = JSON.parseObject(communityStr, UnionInfo.class);
        getActivity().setTitle("加入社团");
    }

    @Override
    protected void initViews() {

        String formNo = (unionInfo.getFormNo());
        if (formNo != null && !"".equals(formNo)) {
            unionInfo.getFormNo();
        }

        RequestType requestType = RequestType.POST;
        String url =Urls.queryPersonalInfo.getValue();
        String token = AppUtil2.getToken(getActivity());
        // Posts with the session token and no body, and gives this fragment to
        // EmployeeInfoCallback3 for the reply.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "个人信息加载中", true, requestType, url, token,
                new EmployeeInfoCallback3(this));
        HttpJsonTask.launch(CommunityJoinFragment.this.getActivity(), options);

    }

    @Override
    protected void initListeners() {
        // The @Bind text views stay null until this runs.
        ButterKnife.bind(this, getRootView());
    }
    @OnClick(R.id.join_community)
    void onClick(View v) {
            RequestType requestType = RequestType.POST;
            String url =Urls.submitUnionApply.getValue();
            String token = AppUtil2.getToken(getActivity());
            UnionApply unionApply = new UnionApply();
            // employee is read without a null check, so it must be set before the join button can
            // be pressed.
            unionApply.setEmpNo(employee.getEmpNo());
            // formNo and unionEnterId are copied only when the community carries a form number;
            // unionInfoId, the phone numbers and empNo are always copied.
            if (unionInfo.getFormNo() != null) {
                unionApply.setFormNo(unionInfo.getFormNo());
                unionApply.setUnionEnterId(unionInfo.getUnionEnterId());
            }
            unionApply.setUnionInfoId(unionInfo.getUnionInfoId());
            unionApply.setMobilePhone(employee.getMobilePhone());
            unionApply.setTelephone(employee.getTelephone());
            JSONObject data = new JSONObject();
            // The server gets the apply object as JSON under the single key "unionApply".
            data.put("unionApply", JSON.toJSON(unionApply));
            HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "提交中...", true, requestType, url, null, data, token,
                    new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                        @Override
                        public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                            // A failed submit leaves the fragment open so the user can try again.
                            if (success) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        }
                    }));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code 108 closes the screen; an OK result for any other code is ignored.
        if(requestCode==108){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
