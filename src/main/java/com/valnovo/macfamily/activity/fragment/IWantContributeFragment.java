/*
 * Form for writing a new contribution or viewing and editing an existing one, with a title,
 * article, photo place, photo date and uploaded pictures. newInstance hands over the existing
 * record (null for a new one), its type and a contribution id. initData reads the id back and
 * decides whether the options menu appears, and initViews requests the user's personal info.
 * initListeners binds the views, sets up the image adapter and, for an existing record, fills the
 * form read-only. The save and submit buttons set sendUrl and run the validator; on success,
 * buildContributeInfo assembles a record from the form and it is posted to sendUrl. submit()
 * compares that same built record with the original to decide whether leaving needs a
 * confirmation.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.android.material.snackbar.Snackbar;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IWantContributeFragment extends BaseContextFragment implements Validator.ValidationListener {
    /**
     * buildContributeInfo reads the employee number, name, phone and department from this when it
     * is non-null, and leaves those fields unset while it is null.
     */
    Employee employee;
    @Bind(R.id.place_name)
    EditText mBuNo;
    /**
     * The title is the only validated field. An empty title fails validation, shows this message,
     * and nothing is sent.
     */
    @NotEmpty(message = "请输入标题")
    @Bind(R.id.contribute_name)
    EditText mName;
    @Bind(R.id.contribute_article)
    EditText mArticle;
    @Bind(R.id.photo_place)
    EditText mPhotoPlace;
    @Bind(R.id.photo_date)
    TextView mPhotoDate;
    @Bind(R.id.upload_image)
    RecyclerView mUploadImage;
    @Bind(R.id.button_layout)
    LinearLayout mButtonLayout;

    /**
     * The record being shown, or null for a new submission. It is set only by newInstance, and it
     * decides both the menu title and how buildContributeInfo fills identity fields.
     */
    private ContributeUserInfo contribute;
    private String contributeType;
    /**
     * Read from the arguments in initData, and used as contributeInfoId when a new record is
     * built.
     */
    private long contributeId;

    private Validator validator;
    /**
     * First item of the inflated menu, captured in onCreateOptionsMenu and exposed through
     * getMenuItem.
     */
    private MenuItem menuItem;
    /** The url the form goes to once validated: save keeps a draft, submit hands it in. */
    private String sendUrl;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_mycontribute,
                container, false);
        return view;
    }

    @Override
    protected void initData() {
        getActivity().setTitle("我要投稿");
        // The key must match the one written in newInstance.
        contributeId = getArguments().getLong("com.valnovo.macfamily.activity.fragment.IWantContributeFragment.contributeId");
        new ArrayList<>();
        if (contribute != null) {
            contributeType = contribute.getContributeType();
            // An existing record gets the menu only with status "0" or "X"; any other status stays
            // read-only with no menu. A new form always gets the menu.
            if ("0".equals(contribute.getStatus()) || "X".equals(contribute.getStatus())) {
                setHasOptionsMenu(true);
            }
        } else
            setHasOptionsMenu(true);
        validator = new Validator(this);
        // IMMEDIATE mode stops at the first failing rule, so onValidationFailed receives at most
        // that one error.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
    }

    @Override
    protected void initViews() {
        // Loads personal info behind a loading mask. The response goes to EmployeeDeptCallback,
        // which is given this fragment.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "个人信息加载中...", true,
                RequestType.POST, Urls.queryPersonalInfo.getValue(), AppUtil2.getToken(getActivity()),
                new EmployeeDeptCallback(this));
        HttpJsonTask.launch(getActivity(), options);
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        validator.setValidationListener(this);
        // A horizontal layout with reverseLayout set to true, so the first adapter item sits at
        // the right-hand end.
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        mUploadImage.setLayoutManager(llm);
        // The adapter starts with no files and is given this fragment. Photos picked through it
        // come back to onActivityResult as FilePickerConst.REQUEST_CODE_PHOTO.
        ImageFilePickerAdapter adapter = new ImageFilePickerAdapter(this, getActivity(), new ArrayList<FileBean>());
        adapter.setDir("contribute");
        adapter.setPickerMode("photo");
        mUploadImage.setAdapter(adapter);
        // An existing record opens filled; it is editable only after the menu's "编辑".
        if (contribute != null) {
            mName.setText(contribute.getContributeName());
            mArticle.setText(contribute.getContributeArticle());
            mPhotoPlace.setText(contribute.getPhotoPlace());
            if (contribute.getPhotoDate() != null)
                mPhotoDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(contribute.getPhotoDate()));
            // Ties the adapter to the record's existing attachment group so its pictures can be
            // shown.
            adapter.setAffixNo(contribute.getAffixGroupNo());
            setEditable(false);
        }
    }

    /**
     * Enables or disables every input, shows the save/submit row or removes it with GONE, and
     * switches the image adapter into or out of edit mode to match.
     */
    private void setEditable(boolean editable) {
        mName.setEnabled(editable);
        mArticle.setEnabled(editable);
        mPhotoPlace.setEnabled(editable);
        mPhotoDate.setEnabled(editable);
        mButtonLayout.setVisibility(editable ? View.VISIBLE : View.GONE);
        if (editable)
            ((ImageFilePickerAdapter) mUploadImage.getAdapter()).setEdit();
        else
            ((ImageFilePickerAdapter) mUploadImage.getAdapter()).cancelEdit();
    }

    @OnClick(R.id.photo_date)
    void pickPhotoDate() {
        // The picker writes the chosen date into mPhotoDate as text, which buildContributeInfo
        // parses later.
        new MiscUtils(getActivity()).showDatePicker(getActivity(), mPhotoDate);
    }

    @OnClick({R.id.save_btn, R.id.submit_btn})
    void send(View view) {
        // The button decides where the form will go. validate() then reports to
        // onValidationSucceeded or onValidationFailed, and onValidationSucceeded reads sendUrl.
        sendUrl = view.getId() == R.id.save_btn ? Urls.saveContributeUserInfo.getValue() : Urls.submitContributeUserInfo.getValue();
        validator.validate();
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    /** Menu "编辑": opens the form for editing. */
    public void modifyContributeInfo() {
        // Reverses the setEditable(false) that initListeners applies to an existing record.
        setEditable(true);
    }

    /** Deletes this submission on the server (by its id, sent as "keyword") and closes the screen. */
    public void deleteContribute() {
        Map<String, Object> params = new HashMap<>();
        // Requires contribute to be non-null; only an existing record has a server id to delete.
        params.put("keyword", contribute.getUserContributeId());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, Urls.delContributeInfo.getValue(), params, null,
                AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                // Only a successful delete sets RESULT_OK and closes the screen. A failure leaves
                // the screen open.
                if (success) {
                    Toast.makeText(getActivity(), "刪除成功", Toast.LENGTH_SHORT).show();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Returns true when the screen closes at once, and false when a confirmation dialog is shown
     * instead. The form is always rebuilt through buildContributeInfo and compared with the
     * original record, or with a blank ContributeUserInfo for a new form. The outcome therefore
     * rests on ContributeUserInfo.equals.
     */
    public boolean submit() {
        ContributeUserInfo contributeInfo = null;
        if (contribute != null)
            contributeInfo = buildContributeInfo();
        else
            contributeInfo = buildContributeInfo();
        // Leaving: an untouched form closes; edits are confirmed before they are dropped.
        if ((contribute != null ? contribute : new ContributeUserInfo()).equals(contributeInfo)) {
            getActivity().finish();
            return true;
        }
        // "放弃" closes the dialog and the screen. "继续编辑" has no listener and only dismisses the
        // dialog. Returning false signals that the screen is still open.
        new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("是否放弃编辑内容？")
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .setPositiveButton("继续编辑", null).create().show();
        return false;
    }

    /**
     * For an existing record, identity and status fields are copied from it. For a new one they
     * come from employee, with status "0" and contributeInfoId taken from contributeId. In both
     * cases the department comes from employee, and the type, text fields, date and attachment
     * group come from the current form.
     */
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
            contributeUserInfo.setContributeDesc(contribute.getContributeDesc());
        } else {
            if (employee != null) {
                contributeUserInfo.setEmpNo(employee.getEmpNo());
                contributeUserInfo.setEmpName(employee.getEmpName());
                contributeUserInfo.setEmpTelephone(employee.getTelephone());
            }
            contributeUserInfo.setStatus("0");
            contributeUserInfo.setContributeInfoId(contributeId);
        }
        if (employee != null)
            contributeUserInfo.setDepartmentLevelNo(employee.getDepartmentNo());


        contributeUserInfo.setContributeType(contributeType);
        contributeUserInfo.setContributeName(mName.getText().toString());
        contributeUserInfo.setContributeArticle(mArticle.getText().toString());
        contributeUserInfo.setPhotoPlace(mPhotoPlace.getText().toString());
        // An empty date field leaves photoDate unset. Text that does not parse as yyyy-MM-dd is
        // logged and also leaves it unset.
        try {
            if (mPhotoDate.getText().length() > 0)
                contributeUserInfo.setPhotoDate(new SimpleDateFormat("yyyy-MM-dd").parse(mPhotoDate.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Pictures are attached by the adapter's attachment group number, not by file.
        contributeUserInfo.setAffixGroupNo(((ImageFilePickerAdapter) mUploadImage.getAdapter()).getAffixNo());

        if (contribute != null) {
            // The number is carried over unless it is the empty string; a null number is copied as
            // null.
            if (!"".equals(contribute.getContributeNo()))
                contributeUserInfo.setContributeNo(contribute.getContributeNo());
        }
        return contributeUserInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return without touching the adapter.
        if (resultCode != Activity.RESULT_OK)
            return;

        // 图片选择结果回调
        if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                File[] uploadFileObjs = new File[pathList.size()];
                for (int i = 0; i < pathList.size(); i++) {
                    String path = pathList.get(i);
                    uploadFileObjs[i] = new File(path);
                }
                if (uploadFileObjs.length > 0) {
                    ((ImageFilePickerAdapter) mUploadImage.getAdapter()).upload(uploadFileObjs);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates bianji_menu with its own inflater and names the first item "编辑" for an existing
        // record or "取消" for a new one.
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
        // Dates go as yyyy-MM-dd'T'HH:mm:ss, as the other forms send them.
        JSONObject jsonData = new JSONObject();
        // The record is serialized with this date pattern and parsed back into a JSONObject, so
        // photoDate travels as a formatted string under the key "contributeUserInfo".
        jsonData.put("contributeUserInfo", JSON.parseObject(JSON.toJSONStringWithDateFormat(buildContributeInfo(), "yyyy-MM-dd'T'HH:mm:ss")));
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "提交中", true, RequestType.POST, sendUrl, null, jsonData,
                AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    // The toast wording follows sendUrl: the save url shows "保存成功", anything else
                    // "提交成功". Only success sets RESULT_OK and closes the screen.
                    Toast.makeText(getActivity(), Urls.saveContributeUserInfo.getValue().equals(sendUrl) ? "保存成功" : "提交成功", Toast.LENGTH_SHORT).show();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error is shown as its own Snackbar on the root view.
        for (ValidationError error : errors) {
            String message = error.getCollatedErrorMessage(getContext());
            Snackbar.make(getRootView(), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the id goes into the argument bundle. The record and type are set straight on the new
     * instance's fields.
     */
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
