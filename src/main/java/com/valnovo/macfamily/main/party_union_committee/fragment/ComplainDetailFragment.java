/*
 * Prepares a complaint screen. It reads the complaint passed as JSON in the arguments and fires
 * three independent requests whose callbacks fill shared fields. ComplainTypesCallback appends
 * descriptions to columnTypes, RestaurantCallback appends area names to restaurantAreas, and
 * EmployeeCallback writes the employee's number, name and phone into the two bound TextViews.
 * isSubmittable combines stateCode with stateFlag, which initListeners sets when a complaint was
 * parsed.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.party_union_committee.bean.ComplaintRec;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.RequestType;
import droidninja.filepicker.FilePickerConst;
import text.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplainDetailFragment extends BaseContextFragment {
    @Bind(R.id.detail_yonghu)
    TextView mApplyer;
    @Bind(R.id.telephone)
    TextView mTelephone;
    private ComplaintRec complaint;

    private String complaintJson;
    private String stateFlag;
    private String stateCode;

    List<String> columnTypes;
    List<String> restaurantAreas;

    @Override
    protected void initData() {
        getActivity().setTitle("申诉建议");
        // Both lists are created before the requests that fill them are launched, so the callbacks
        // can append to them.
        columnTypes = new ArrayList<>();
        restaurantAreas = new ArrayList<>();
        // The raw JSON is kept alongside the parsed ComplaintRec; a missing argument gives a null
        // complaint.
        complaintJson = getArguments().getString("ComplainDetailFragment.complaintStr");
        complaint = JSON.parseObject(complaintJson, ComplaintRec.class);
        // Asks for the value descriptions of column COMRES_OBJECT in table FF_COMPLAINT; the
        // callback keeps only each valueDesc.
        HashMap<String, Object> map = JsonHelper.mapOfPairs("tableName", "FF_COMPLAINT", "columnName", "COMRES_OBJECT");
        HttpRequestManager.launch(getActivity(), new HttpJsonAsyncOptions(true, "查询中", false, RequestType.POST,
                Urls.queryColumnDesc.getValue(), map, AppUtil2.getToken(getActivity()), new ComplainTypesCallback(this)));
        RequestType requestType = RequestType.GET;
        String uri = Urls.queryRestaurants.getValue();
        String token = AppUtil2.getToken(getActivity());
        // Restaurants are fetched with GET and no parameters; the callback keeps only the type-A
        // areas.
        HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(false, null, false, requestType, uri, token, new RestaurantCallback(this));
        HttpRequestManager.launch(getActivity(), asyncOptions);
    }

    @Override
    protected void initViews() {
        RequestType requestType = RequestType.POST;
        String uri = Urls.queryPersonalInfo.getValue();
        String token = AppUtil2.getToken(getActivity());
        // The employee response writes straight into mApplyer and mTelephone, so those views must
        // already be bound when it returns.
        HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(true, "个人信息加载中", true, requestType, uri, token, new EmployeeCallback(this));
        HttpRequestManager.launch(getActivity(), asyncOptions);
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        if (complaint != null) {
            // A parsed complaint sets stateFlag to "1", which makes isSubmittable return true.
            stateFlag = "1";
        }
    }

    /**
     * Returns true when stateCode is anything but "1" (null included) or when stateFlag is "1". It
     * returns false only for stateCode "1" with stateFlag not "1".
     */
    public boolean isSubmittable() {
        boolean checkResult = false;
        if (!("1".equals(stateCode))) {
            checkResult = true;
        }
        checkResult |= "1".equals(stateFlag);
        return checkResult;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case FilePickerConst.REQUEST_CODE_PHOTO:
                if (data == null) break;
                // The file picker returns the chosen paths under SELECTED_PHOTOS, and each is
                // wrapped in a File in the same order.
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                data.getStringExtra("tag");
                int photosize = photos.size();
                File[] file = new File[photosize];
                for (int i = 0; i < photos.size(); i++) {
                    String path = photos.get(i);
                    file[i] = new File(path);
                }
                if (photosize > 0) {
                    throw null;
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.puc_complain_detail_fragment, container, false);
    }
}
