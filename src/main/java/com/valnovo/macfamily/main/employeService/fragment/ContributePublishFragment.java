/*
 * Form screen for publishing or editing a contribution. newInstance sets the article info and the
 * column name on the fragment. initData sets the title and makes a Saripaar validator in immediate
 * mode, and initListeners registers this fragment with it, so initData has to run first. initViews
 * clears cached photo temp files, asks the server for the user's personal info through
 * EmployeeInfoCallback, and makes a fresh info object when none was given or it has no id.
 * RESULT_OK activity results go to pictureHelper, and each validation error shows as a Snackbar.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.google.android.material.snackbar.Snackbar;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布/修改 文富投稿
 */

public class ContributePublishFragment extends BaseContextFragment implements Validator.ValidationListener {

    @Bind(R.id.place_name)
    EditText mBuNo;

    /**
     * Set by newInstance; initViews puts a new empty instance here when it is null or has no
     * userContributeId.
     */
    private ContributeUserInfo contributeUserInfo;

    private MiscUtils pictureHelper;
    private Validator validator;
    /**
     * Set from newInstance's contributeName argument, then overwritten in initViews from the
     * info's contributeType.
     */
    private String contributeType; // 栏目名
    Employee employee;

    public ContributePublishFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mycontribute, container, false);
    }

    @Override
    protected void initData() {
        getActivity().setTitle("我要投稿");

        List<String> titles = new ArrayList<>();
        validator = new Validator(this);
        // In immediate mode Saripaar stops at the first rule that fails, so onValidationFailed
        // gets at most one error per run.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
    }

    @Override
    protected void initViews() {
        // 清除拍照的临时文件
        MiscUtils.clearCache(getActivity(), "ff_user_contribute", null, null, true);

        RequestType type = RequestType.POST;
        String url = Urls.queryPersonalInfo.getValue();
        String token = AppUtil2.getToken(getActivity());
        // The callback gets this fragment, and the string is the loading text shown during the
        // request.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "个人信息加载中...", true, type, url, token,
                new EmployeeInfoCallback(ContributePublishFragment.this));
        HttpRequestManager.launch(getActivity(), options);

        ContributeUserInfo userInfo = this.contributeUserInfo;
        // A missing info or one without an id counts as a new contribution, not an edit.
        if (userInfo == null || userInfo.getUserContributeId() == null) {
            contributeUserInfo = new ContributeUserInfo();
            throw null;
        }
        contributeType = contributeUserInfo.getContributeType();
        if ("S".equals(contributeUserInfo.getStatus())) {
            throw null;
        }
        contributeUserInfo.getContributeName();
        throw null;
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        // validator is created in initData, so that has to run before this line.
        validator.setValidationListener(this);
        LinearLayoutManager mgr = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        throw null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored; only RESULT_OK goes on to the picture helper.
        if (resultCode != Activity.RESULT_OK) return;

        pictureHelper.onActivityResultPhotos(requestCode, null, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in initListeners.
        ButterKnife.unbind(this);
    }

    @Override
    public void onValidationSucceeded() {


    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error becomes its own short Snackbar on the root view.
        for (ValidationError error : errors) {
            String message = error.getCollatedErrorMessage(getContext());
            // Display error messages
            Snackbar.make(getRootView(), message, Snackbar.LENGTH_SHORT).show();
        }
    }
    /**
     * The values go straight onto the new instance's fields, not into an arguments bundle.
     */
    public static ContributePublishFragment newInstance(ContributeUserInfo contributeUserInfo, String contributeName, Long contributeInfoId) {
        ContributePublishFragment fragment = new ContributePublishFragment();
        fragment.contributeUserInfo = contributeUserInfo;
        fragment.contributeType = contributeName;
        return fragment;
    }
}
