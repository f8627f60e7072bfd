/*
 * Lets a user who is not logged in apply to change their mobile number, with photos attached.
 * onCreate reads the employee number and current phone from the arguments. onCreateView sets up
 * the photo upload list, wires the button to the Saripaar validator and starts a POST that loads
 * the employee's personal info, with a callback that holds this fragment. When validation passes,
 * onValidationSucceeded checks the new number and the upload state, then posts a change record.
 * submitApply separately sends a GET that sets the status of the apply with id applyId, and photos
 * picked elsewhere come back through onActivityResult to the upload adapter.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonChangeField;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.adapter.UploadImageAdapter;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import outlined.helper.common.util.AndroidHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonInfoNoLoginPhoneFragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * Shows the current phone; it is filled in only when the caller passed one.
     */
    TextView headPhoneInfo;
    /**
     * Both rules share sequence 1, so in burst mode an empty field and a wrong length are checked
     * together.
     */
    @NotEmpty(trim = true, sequence = 1, message = "新手机号不能为空")
    @Length(sequence = 1, min = 11, max = 11, message = "手机号码为11位")
    private EditText newPhoneInput;
    private Button nextButton;
    private RecyclerView imageRecyclerView;
    /**
     * A single list is reused on each submit; it is cleared and refilled before every send.
     */
    private List<PersonChangeField> changeFields;

    private String empNo;
    /**
     * Read by onValidationSucceeded for deptNo and empNo; while it is null, a valid submit sends
     * nothing.
     */
    Employee employee;
    private Validator validator;
    String currentPhone;
    /**
     * Sent as personalInfoApplyHId by submitApply.
     */
    Long applyId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 选择照片返回后上传
        if (requestCode == 233 && data != null) {
            // Converts each selected path into a File, in order, so the array index matches the
            // list position.
            ArrayList<String> selectPhotoPathArray = data.getStringArrayListExtra("SELECTED_PHOTOS");
            data.getStringExtra("tag");
            int size = selectPhotoPathArray.size();
            File[] files = new File[size];
            int i = 0;
            for (String s : selectPhotoPathArray) {
                File file = new File(s);
                files[i++] = file;
            }
            // An empty selection skips the upload call entirely.
            if (size > 0) {
                ((UploadImageAdapter) imageRecyclerView.getAdapter()).upload(files);
            }
        }
        // Runs for every request code, including 233 after the upload has started.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("更换手机号");
        setHasOptionsMenu(false);
        changeFields = new ArrayList<>();
        // Argument keys are prefixed with this class's full name, so the caller must build its
        // Bundle with the same prefix; getArguments() must not be null here.
        empNo = getArguments().getString(PersonInfoNoLoginPhoneFragment.class.getName() + ".empNo");
        currentPhone = getArguments().getString(PersonInfoNoLoginPhoneFragment.class.getName() + ".PHONE");
        validator = new Validator(this);
        // BURST mode runs every rule and reports all failures in one onValidationFailed call,
        // instead of stopping at the first.
        validator.setValidationMode(Validator.Mode.BURST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_phonedetailtwo, container, false);
        headPhoneInfo = (TextView) inflate.findViewById(R.id.headphoneinfo);
        newPhoneInput = (EditText) inflate.findViewById(R.id.newPhoneInput);
        nextButton = (Button) inflate.findViewById(R.id.nextButton);
        imageRecyclerView = (RecyclerView) inflate.findViewById(R.id.upload_image);
        // Horizontal and reversed, so the photos are laid out from the end of the row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
        imageRecyclerView.setLayoutManager(linearLayoutManager);
        imageRecyclerView.setHasFixedSize(false);
        UploadImageAdapter uploadImageAdapter = new UploadImageAdapter(getActivity(), getActivity(), new ArrayList());
        uploadImageAdapter.setUploadImgUrl(Urls.uploadImgsnau.getValue());
        uploadImageAdapter.setQueryImgUrl(Urls.queryAffixnau.getValue());
        uploadImageAdapter.setDeleteImgUrl(Urls.removeFilenau.getValue());
        uploadImageAdapter.setDir("telephone");
        uploadImageAdapter.setIsGroup("Y");
        uploadImageAdapter.setIsStoreFjf("N");
        uploadImageAdapter.setIsHaveMSImg("N");
        uploadImageAdapter.setFieldName("photo");
        // The adapter is put in edit mode with at most 15 images, grouped under the "telephone"
        // dir and the "photo" field.
        uploadImageAdapter.setEdit();
        uploadImageAdapter.setMaxCount(15);
        imageRecyclerView.setAdapter(uploadImageAdapter);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts validation; the outcome arrives through the listener set just below.
                validator.validate();
            }
        });

        validator.setValidationListener(this);
        if (currentPhone != null) {
            AndroidHelper.appendAndSetText(AndroidHelper.newStringBuilder("当前手机号："), currentPhone, headPhoneInfo);
        }
        RequestType method = RequestType.POST;
        String url = Urls.queryPersonalInfoByEmpNo.getValue();
        Map<String, Object> params = new HashMap<>();
        params.put("empNo", empNo);
        String session = SessionUtil.getSession(getActivity());
        // The session string goes with the request, and the callback gets this fragment so it can
        // fill in its fields.
        HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(true, "正在加载个人信息", true, method, url, params, session, new PersonInfoLoadCallback(this));
        HttpRequestUtil.execute(getActivity(), httpJsonAsyncOptions);

        return inflate;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Display error messages ;)
        for (ValidationError error : errors) {
            View view = error.getView();
            if (view instanceof EditText) {
                String message = error.getCollatedErrorMessage(getActivity());
                EditText editText = (EditText) view;
                editText.setError(message);

                // Focus goes only to the first failing field, so the cursor lands on the top
                // error.
                if (errors.indexOf(error) == 0) {
                    editText.requestFocus();
                }
            }
        }
    }

    @Override
    public void onValidationSucceeded() {

        // The new number is compared with the current phone passed in by the caller.
        if (AndroidHelper.getText(newPhoneInput).equals(currentPhone)) {
            new CustomDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("          新手机号不能与原手机号相同！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            // isValid() is true while no photo is uploaded: the photo reminder then appears, and the
            // request is sent only when it returns false.
            if (!((UploadImageAdapter) imageRecyclerView.getAdapter()).isValid()) {
                if (employee != null && employee.getDeptNo() != null) {
                    String url = Urls.savePhoneWhenNoLogin.getValue();
                    // The date pattern must match the server's ISO-like format for any date fields
                    // of the bean.
                    Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    PersonalInfoApplyB params = new PersonalInfoApplyB();
                    params.setEmpNo(empNo);
                    params.setApplyType("E");
                    params.setChangeFields(changeFields);
                    PersonChangeField personChangeField = new PersonChangeField();
                    personChangeField.setChangedFieldNo("MOBILE_PHONE");
                    personChangeField.setChangedFieldName("手机号");
                    personChangeField.setCurrentValue(newPhoneInput.getText().toString());
                    personChangeField.setPreviousValue(currentPhone);
                    // changeFields is cleared first, so a repeated submit carries a single entry.
                    changeFields.clear();
                    changeFields.add(personChangeField);
                    // The affix group number links the uploaded photos to the apply; it is left
                    // unset when the adapter has none.
                    if (((UploadImageAdapter) imageRecyclerView.getAdapter()).getAffixNo() != null) {
                        params.setAffixGroupNo(((UploadImageAdapter) imageRecyclerView.getAdapter()).getAffixNo());
                    }
                    Map<String, Object> reqParams = new HashMap<>();
                    // These come from the loaded employee record, not from the empNo argument.
                    reqParams.put("deptNo", employee.getDeptNo());
                    reqParams.put("empNo", employee.getEmpNo());
                    JSONObject jsonParams = new JSONObject();
                    // The Gson tree is turned to a string and reparsed with fastjson, so the body
                    // is nested as a JSON object rather than as an escaped string.
                    jsonParams.put("personApplyB", JSON.parse(gson.toJsonTree(params).getAsJsonObject().toString()));
                    // No loading message is shown; the result goes to a callback that holds this
                    // fragment.
                    HttpRequestUtil.execute(getActivity(), new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url, reqParams, jsonParams, new PhoneChangeSubmitCallback(this)));
                }
            }else {
                new CustomDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("          请上传身份证和厂牌照片！")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        }
    }

    /**
     * Marks the apply as status "1" with a GET; on success the screen closes with RESULT_OK.
     */
    public void submitApply() {
        RequestType method = RequestType.GET;
        String url = Urls.updateInfoEditApplyStateWhenNoLogin.getValue();
        String session = SessionUtil.getSession(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("personalInfoApplyHId", applyId);
        params.put("status", "1");
        HttpRequestUtil.execute(getActivity(), new HttpJsonAsyncOptions(true, "正在提交中", true,
                method, url, params, session, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                if (success) {
                    // Disabling the button stops a second submit while the success dialog is open.
                    nextButton.setEnabled(false);
                    new CustomDialog.Builder(getActivity())
                    .setTitle("成功")
                    .setMessage("手机号码变更申请单提交成功，请耐心等待！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The result and finish happen only when the dialog button is pressed,
                            // not when the request returns.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }).create().show();
                } else {
                    // On failure the button stays enabled, so the user can retry.
                    Toast.makeText(getActivity(), "提交失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }
}
