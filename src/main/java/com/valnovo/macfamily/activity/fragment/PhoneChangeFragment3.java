/*
 * Lets an employee apply for a change of mobile phone number, with ID card number, group entry
 * date and at least two uploaded photos. onCreate starts a personal-info query and parses any
 * existing application from the fragment arguments; onCreateView builds the form and photo picker
 * and, when that application exists, pre-fills it and locks or unlocks it by its status. The next
 * button checks the fields and photo count, then submitApply saves the application and, on
 * success, sends a second request that moves it to status "1". Photo picker results arrive through
 * onActivityResult and are uploaded by the adapter.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.PersonChangeField;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import text.JsonHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PhoneChangeFragment3 extends BaseContextFragment implements Validator.ValidationListener {

    private EditText idCardNoInput;
    private EditText dateInInput;
    private EditText newPhoneInput;
    @Length(max = 11, message = "手机号码为11位", min = 11, sequence = 1)
    @NotEmpty(message = "新手机号不能为空", sequence = 1, trim = true)
    Button nextButton;
    private TextView idCardNoError;
    private TextView dateInError;
    private TextView newPhoneError;

    private RecyclerView photoList;
    /**
     * Parsed from the fragment arguments in onCreate; when it is null, onCreateView skips the
     * pre-fill and status handling.
     */
    private PersonalInfoApplyB personalInfoApply;
    /**
     * Reused on every submit; submitApply clears it before adding the single phone change entry.
     */
    private List<PersonChangeField> changeFields;
    /**
     * Set to "1" by the adapter callback whenever its affix group number changes.
     */
    private String affixNoFlag;
    private String applyJson;

    String extraText;
    /**
     * Must be non-null before submitApply will build a request; until then a submit only shows a
     * "please wait" toast.
     */
    Employee employee;

    /**
     * Built in onCreate in burst mode, which reports all failed rules at once; onCreateView
     * registers the listener, relying on onCreate having run first.
     */
    private Validator validator;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phonechange, container, false);
        idCardNoInput = (EditText) rootView.findViewById(R.id.id_card_no);
        dateInInput = (EditText) rootView.findViewById(R.id.date_in);
        newPhoneInput = (EditText) rootView.findViewById(R.id.new_phone_no);
        idCardNoError = (TextView) rootView.findViewById(R.id.id_card_no_valid);
        dateInError = (TextView) rootView.findViewById(R.id.date_in_valid);
        newPhoneError = (TextView) rootView.findViewById(R.id.new_phone_no_valid);
        photoList = (RecyclerView) rootView.findViewById(R.id.upload_image);
        // Horizontal with reverse layout, so photo items are laid out starting from the end of the
        // strip.
        photoList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        photoList.setHasFixedSize(false);
        FragmentActivity context = getActivity();
        // The adapter starts with an empty file list; the upload, query and delete URLs plus the
        // "phoneno" directory and group mode tell it where picked photos go.
        ImageFilePickerAdapter adapter = new ImageFilePickerAdapter(PhoneChangeFragment3.this, context, new ArrayList<FileBean>());
        adapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        adapter.setQueryImgUrl(Urls.queryAffix.getValue());
        adapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        adapter.setDir("phoneno");
        adapter.setIsGroup("Y");
        adapter.setIsStoreFjf("N");
        adapter.setIsHaveMSImg("N");
        adapter.setPickerMode("photo");
        adapter.setEdit();
        adapter.setOnAffixNoChanged(new BaseDefaultFileAdapter.OnAffixNoChanged() {
            @Override
            public void onAffixNoChanged() {
                PhoneChangeFragment3.this.affixNoFlag = "1";
            }
        });
        photoList.setAdapter(adapter);
        nextButton = (Button) rootView.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null Editable is read as an empty string, so the checks below only need to
                // compare with "".
                String idCardNo = idCardNoInput.getText() == null ? "" : idCardNoInput.getText().toString();
                String dateIn = dateInInput.getText() == null ? "" : dateInInput.getText().toString();
                String newPhoneNo = newPhoneInput.getText() == null ? "" : newPhoneInput.getText().toString();
                // Checks run in a fixed order (phone, ID card, entry date) and stop at the first
                // empty field; only the messages of fields already passed are cleared, so with a
                // phone filled and an empty ID card, the phone error is cleared and any old date
                // error stays.
                if ("".equals(newPhoneNo)) {
                    newPhoneError.setText("新手机号不能为空");
                    return;
                }
                newPhoneError.setText("");
                if ("".equals(idCardNo)) {
                    idCardNoError.setText("身份证号不能为空");
                    return;
                }
                idCardNoError.setText("");
                if ("".equals(dateIn)) {
                    dateInError.setText("入集团日期不能为空");
                    return;
                }
                dateInError.setText("");
                // Two or more files must be in the adapter, one per required document named in the
                // toast; one photo stops the submit.
                if (((ImageFilePickerAdapter) photoList.getAdapter()).fileBeans.size() < 2) {
                    Toast.makeText(getActivity(), "需上传厂牌及身份证照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitApply();
            }
        });
        validator.setValidationListener(this);

        // An existing application: ID card and entry date come from the stored login user, the
        // phone from the application's first change field, which must exist or get(0) throws.
        if (personalInfoApply != null) {
            LoginUser user = AppUtil2.loadLoginUser(getActivity());
            // Formats the entry date as an eight-digit year-month-day string with no separators.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            String idCardNo = user.getIdNumber() != null ? user.getIdNumber() : "";
            String dateIn = user.getDatGroup() != null ? format.format(user.getDatGroup()) : "";
            newPhoneInput.setText(personalInfoApply.getChangeFields().get(0).getCurrentValue());
            idCardNoInput.setText(idCardNo);
            dateInInput.setText(dateIn);

            String personalInfoApplStatus = personalInfoApply.getPersonalInfoApplStatus() != null ? personalInfoApply.getPersonalInfoApplStatus() : "";
            // Only statuses "0" and "X" leave the form editable; any other status hides the button
            // and puts the photo adapter in read-only mode.
            if ("0".equals(personalInfoApplStatus) || "X".equals(personalInfoApplStatus)) {
                nextButton.setVisibility(View.VISIBLE);
                newPhoneInput.setEnabled(true);
                idCardNoInput.setEnabled(true);
                dateInInput.setEnabled(true);
                ((ImageFilePickerAdapter) photoList.getAdapter()).setEdit();
            } else {
                nextButton.setVisibility(View.GONE);
                newPhoneInput.setEnabled(false);
                idCardNoInput.setEnabled(false);
                dateInInput.setEnabled(false);
                ((ImageFilePickerAdapter) photoList.getAdapter()).cancelEdit();
            }

            // Giving the adapter the stored affix group number lets it show the photos already
            // attached to this application.
            String affixNo = personalInfoApply.getAffixGroupNo();
            if (affixNo != null) {
                ((ImageFilePickerAdapter) photoList.getAdapter()).setAffixNo(affixNo);
            }

        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return here, before any branch and before the superclass call.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // The activity is finished 50 ms later through a Handler on the calling thread, not
            // inside the result callback itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PhoneChangeFragment3.this.getActivity().finish();
                }
            }, 50);
        }
        // Picker result: each selected path becomes a File, and the batch is uploaded only when at
        // least one path came back.
        if (requestCode == 233 && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
            data.getStringExtra("tag");
            int size = list.size();
            File[] files = new File[size];
            for (int i = 0; i < list.size(); i++) {
                String path = list.get(i);
                files[i] = new File(path);
            }
            if (size > 0) {
                ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) photoList.getAdapter();
                adapter.upload(files);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("手机号码修改");
        this.setHasOptionsMenu(false);

        // The personal-info query is started before the arguments are parsed; its result is
        // handled by EmployeeInfoCallback7.
        HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(false, null, true, RequestType.GET,
                Urls.queryPersonalInfo.getValue(), AppUtil2.getToken(getActivity()),
                new EmployeeInfoCallback7(this));
        HttpJsonTask.launch(getActivity(), asyncOptions);
        applyJson = getArguments().getString("com.valnovo.macfamily.activity.fragment.PersonInfosTwoFragment.PersonalInfoApplyBstr");
        personalInfoApply = JSON.parseObject(applyJson, PersonalInfoApplyB.class);
        changeFields = new ArrayList<>();
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.BURST);
    }


    @Override
    public void onValidationSucceeded() {
        if (this.employee == null)
            this.employee = new Employee();
        employee.getMobilePhone();
        throw new NullPointerException();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            // Only EditText views get the message set on them; the first error in the list also
            // gets focus.
            View view = error.getView();
            // Display error messages
            if (view instanceof EditText) {
                String message = error.getCollatedErrorMessage(getActivity());
                EditText v = (EditText) view;
                v.setError(message);
                if (errors.indexOf(error) == 0)
                    v.requestFocus();
            }
        }
    }

    /**
     * Shows the success dialog and disables the submit button.
     */
    static void showSubmitSuccess(PhoneChangeFragment3 fragment) {
        // The dialog's only button is handled by SubmitSuccessDialogListener, which is given this
        // fragment.
        new CustomDialog.Builder(fragment.getActivity()).setTitle("成功")
                .setMessage("手机号码信息变更申请单提交成功！")
                .setNegativeButton("确定", new SubmitSuccessDialogListener(fragment)).create().show();
        fragment.nextButton.setEnabled(false);
    }

    /**
     * Two chained requests: a POST saves the application, and only when it succeeds and returns a
     * personApplyB is a GET sent to set that application's status to "1".
     */
    public void submitApply() {
        if (employee == null) {
            Toast.makeText(getActivity(), "正在加载员工信息，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = Urls.savePersonalApplysForPhone.getValue();
        String token = AppUtil2.getToken(getActivity());
        // Gson with this date pattern serialises the bean so its dates take this form before the
        // tree is handed to fastjson below.
        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
        PersonalInfoApplyB personalInfoApplyB = new PersonalInfoApplyB();
        personalInfoApplyB.setEmpNo(employee.getEmpNo());
        personalInfoApplyB.setApplyType("E");
        // The adapter's affix group number links the uploaded photos to this application.
        personalInfoApplyB.setAffixGroupNo(((ImageFilePickerAdapter) photoList.getAdapter()).getAffixNo());
        // The list is attached by reference before the field is added, so the new entry is still
        // sent. The list is cleared on each call, so a repeated submit carries a single entry.
        changeFields.clear();
        personalInfoApplyB.setChangeFields(changeFields);
        PersonChangeField changeField = new PersonChangeField();
        changeField.setChangedFieldNo("MOBILE_PHONE");
        changeField.setChangedFieldName("手机号");
        changeField.setCurrentValue(newPhoneInput.getText().toString());
        // The old number comes from the loaded employee, so the server receives both the previous
        // and new values.
        changeField.setPreviousValue(employee.getMobilePhone());
        changeFields.add(changeField);
        // deptNo and empNo go as request parameters, while the application, ID card number and
        // entry date go in the JSON body.
        HashMap<String, Object> params = new HashMap<>();
        params.put("deptNo", employee.getDeptNo());
        params.put("empNo", employee.getEmpNo());
        JSONObject paramObject = new JSONObject();
        // Round trip through a string: Gson's tree is printed and re-parsed by fastjson so it can
        // sit inside the fastjson body object.
        paramObject.put("personApplyB", JSON.parse(gson.toJsonTree(personalInfoApplyB).getAsJsonObject().toString()));
        paramObject.put("idCardNo", idCardNoInput.getText() != null ? idCardNoInput.getText().toString() : "");
        paramObject.put("inDate", dateInInput.getText() != null ? dateInInput.getText().toString() : "");
        HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(true, "保存中。。。", true,
                RequestType.POST, url, params, paramObject,
                token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions taskOpts) {
                if (success) {
                    JSONObject applyObject = JSON.parseObject(result);
                    // The saved application is read from the "personApplyB" key; its header id is
                    // what the status update needs.
                    PersonalInfoApplyB ret = JSON.parseObject(applyObject.getString("personApplyB"), PersonalInfoApplyB.class);
                    if (ret != null) {
                        Long personalInfoApplyHId = ret.getPersonalInfoApplyHId();
                        HashMap<String, Object> stateParams = new HashMap<>();
                        stateParams.put("personalInfoApplyHId", personalInfoApplyHId);
                        // Status "1" is sent in the second request; SubmitCallback handles its
                        // response.
                        stateParams.put("status", "1");
                        HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(true, "正在提交中", true, RequestType.GET,
                                Urls.updateInfoEditApplyState.getValue(), stateParams,
                                AppUtil2.getToken(getActivity()), new SubmitCallback(PhoneChangeFragment3.this));
                        HttpJsonTask.launch(getActivity(), asyncOptions);
                    }
                }
            }
        }
        );
        HttpJsonTask.launch(getActivity(), asyncOptions);
    }
}
