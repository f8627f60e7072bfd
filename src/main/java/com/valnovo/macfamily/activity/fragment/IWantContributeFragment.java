package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.android.material.snackbar.Snackbar;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IWantContributeFragment extends BaseContextFragment implements Validator.ValidationListener {
    Employee employee;
    @Bind(R.id.place_name)
    EditText mBuNo;

    private ContributeUserInfo contribute;
    private String contributeType;
    private long contributeId;

    private Validator validator;
    private MenuItem menuItem;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_mycontribute,
                container, false);
        return view;
    }

    @Override
    protected void initData() {
        getActivity().setTitle("我要投稿");
        contributeId = getArguments().getLong("com.valnovo.macfamily.activity.fragment.IWantContributeFragment.contributeId");
        new ArrayList<>();
        if (contribute != null) {
            contributeType = contribute.getContributeType();
            if ("0".equals(contribute.getStatus()) || "X".equals(contribute.getStatus())) {
                setHasOptionsMenu(true);
            }
        } else
            setHasOptionsMenu(true);
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
    }

    @Override
    protected void initViews() {
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "个人信息加载中...", true,
                RequestType.POST, Urls.queryPersonalInfo.getValue(), AppUtil2.getToken(getActivity()),
                new EmployeeDeptCallback(this));
        HttpJsonTask.launch(getActivity(), options);
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        validator.setValidationListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        throw null;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    /** Menu "编辑": opens the form for editing. */
    public void modifyContributeInfo() {
        mBuNo.setEnabled(true);
    }

    /** Deletes this submission on the server (by its id, sent as "keyword") and closes the screen. */
    public void deleteContribute() {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", contribute.getUserContributeId());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, Urls.delContributeInfo.getValue(), params, null,
                AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    Toast.makeText(getActivity(), "刪除成功", Toast.LENGTH_SHORT).show();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    public boolean submit() {
        ContributeUserInfo contributeInfo = null;
        if (contribute != null)
            contributeInfo = buildContributeInfo();
        else
            contributeInfo = buildContributeInfo();
        throw null;
    }

    private ContributeUserInfo buildContributeInfo() {
        ContributeUserInfo contributeUserInfo = new ContributeUserInfo();
        if (contribute != null) {

            contributeUserInfo.setEmpNo(contribute.getEmpNo());
            contributeUserInfo.setEmpName(contribute.getEmpName());
            contributeUserInfo.setEmpTelephone(contribute.getEmpTelephone());
            contributeUserInfo.setStatus(contribute.getStatus());
            contributeUserInfo.setContributeInfoId(contribute
                    .getContributeInfoId());
            contributeUserInfo.setUserContributeId(contribute
                    .getUserContributeId());
        } else {
            contributeUserInfo.setEmpNo(employee.getEmpNo());
            contributeUserInfo.setEmpName(employee.getEmpName());
            contributeUserInfo.setEmpTelephone(employee.getTelephone());
            contributeUserInfo.setStatus("0");
            contributeUserInfo.setContributeInfoId(contributeId);
        }
        if (employee != null)
            contributeUserInfo.setDepartmentLevelNo(employee.getDepartmentNo());


        contributeUserInfo.setContributeType(contributeType);

        if (contribute != null) {
            if (!"".equals(contribute.getContributeNo()))
                contributeUserInfo.setContributeNo(contribute.getContributeNo());
        }
        return contributeUserInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;

        // 图片选择结果回调
        if (requestCode == 233) {
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                File[] uploadFileObjs = new File[pathList.size()];
                for (int i = 0; i < pathList.size(); i++) {
                    String path = pathList.get(i);
                    uploadFileObjs[i] = new File(path);
                }
                if (uploadFileObjs.length > 0) {
                    throw null;
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuInflater menuInflater = new MenuInflater(getActivity());
        menuInflater.inflate(R.menu.bianji_menu, menu);
        menuItem = menu.getItem(0);
        if (contribute != null)
            menuItem.setTitle("编辑");
        else
            menuItem.setTitle("取消");
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onValidationSucceeded() {
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            String message = error.getCollatedErrorMessage(getContext());
            Snackbar.make(getRootView(), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    public static IWantContributeFragment newInstance(ContributeUserInfo contribute, String contributeType, long contributeId) {
        IWantContributeFragment contributeFragment = new IWantContributeFragment();
        Bundle bundle = new Bundle();
        contributeFragment.contribute = contribute;
        contributeFragment.contributeType = contributeType;
        bundle.putLong("com.valnovo.macfamily.activity.fragment.IWantContributeFragment.contributeId", contributeId);
        contributeFragment.setArguments(bundle);
        return contributeFragment;
    }
}
