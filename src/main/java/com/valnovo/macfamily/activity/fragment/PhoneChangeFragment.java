/*
 * Lets a user who is not logged in request a new mobile number for the employee number passed in
 * the arguments. On creation it shows the current number and posts a personal-info query by empNo,
 * handing this fragment to EmployeeMobileCallback. Tapping next runs Saripaar validation, and on
 * success a one-field "MOBILE_PHONE" change application is posted with ApplySaveCallback.
 * submitApplication then sets status "1" on the application identified by applyHId. Neither
 * employee nor applyHId is assigned within this class, and saving does nothing until employee has
 * a department number.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonChangeField;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import common.helper.text.util.TextHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneChangeFragment extends NavigableFragment implements Validator.ValidationListener{
    Employee employee;
    String phone;
    TextView currentPhoneView;
    /**
     * Validation requires a non-empty value after trimming and exactly 11 characters. Because the
     * validator runs in BURST mode, both failures can be reported together.
     */
    @NotEmpty(message="新手机号不能为空",sequence=1,trim=true)
    @Length(min=11,max=11,message="手机号码为11位",sequence=1)
    private EditText newPhoneInput;

    private Button nextButton;
    private Validator validator;
    private RecyclerView uploadImageList;
    /**
     * This is the application header id that submitApplication sends as personalInfoApplyHId. It
     * is null unless set from outside this class.
     */
    Long applyHId;

    /**
     * The same list instance is reused on every save attempt and is cleared before each rebuild.
     */
    private List<PersonChangeField> changeFields;
    private String empNo;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Request code 233 marks a photo-picker result. Each path in "SELECTED_PHOTOS" becomes a
        // File, and the whole array goes to the adapter's upload in a single call.
        if (requestCode == 233 && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
            String tag = data.getStringExtra("tag");
            File[] files = new File[list.size()];
            for (int i = 0; i < list.size(); i++) {
                String path = list.get(i);
                File file = new File(path);
                files[i] = file;
            }
            // An empty selection yields a zero-length array, so no upload is started.
            if (files.length > 0)
                ((ImageFilePickerAdapter)uploadImageList.getAdapter()).upload(files);
        }
        // The superclass still receives every result, including those with other request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("更换手机号");
        setHasOptionsMenu(false);
        changeFields = new ArrayList<>();
        // The argument keys carry another fragment's class name, so both values must be put under
        // exactly these strings. A missing key leaves empNo or phone null.
        empNo = getArguments().getString("com.valnovo.macfamily.activity.fragment.PersonInfoNoLoginPhoneFragment.empNo");
        phone = getArguments().getString("com.valnovo.macfamily.activity.fragment.PersonInfoNoLoginPhoneFragment.PHONE");
        validator = new Validator(this);
        // In BURST mode all failing rules are collected into one onValidationFailed call instead
        // of stopping at the first.
        validator.setValidationMode(Validator.Mode.BURST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phonedetailtwo, container, false);
        currentPhoneView = (TextView) view.findViewById(R.id.headphoneinfo);
        newPhoneInput = (EditText) view.findViewById(R.id.newPhoneInput);
        nextButton = (Button) view.findViewById(R.id.nextButton);
        uploadImageList = (RecyclerView) view.findViewById(R.id.upload_image);
        // A horizontal layout with reverseLayout set to true lays the uploaded thumbnails out from
        // the end side.
        uploadImageList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,true));
        uploadImageList.setHasFixedSize(false);
        // The adapter starts empty and is set up for photo uploads into the "telephone" directory,
        // with a limit of 15 files.
        ImageFilePickerAdapter adapter = new ImageFilePickerAdapter(getActivity(),getActivity(),new ArrayList<FileBean>());
        adapter.setUploadImgUrl(Urls.uploadImgsnau.getValue());
        adapter.setQueryImgUrl(Urls.queryAffixnau.getValue());
        adapter.setDeleteImgUrl(Urls.removeFilenau.getValue());
        adapter.setDir("telephone");
        adapter.setIsGroup("Y");
        adapter.setIsStoreFjf("N");
        adapter.setIsHaveMSImg("N");
        adapter.setPickerMode("photo");
        adapter.setEdit();
        adapter.setMaxCount(15);
        uploadImageList.setAdapter(adapter);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate() reports back through onValidationSucceeded or onValidationFailed, on
                // the listener registered below.
                validator.validate();
            }
        });
        validator.setValidationListener(this);
        // When no phone argument was given, the label keeps its layout text. The duplicate-number
        // check then compares against that text instead.
        if(phone!=null){
            TextHelper.appendAndSetText(TextHelper.newBuilder("当前手机号："), phone, currentPhoneView);
        }

        // This loads the employee record by empNo. The callback receives this fragment so the
        // reply can be applied to it.
        HashMap<String, Object> args = new HashMap<>();
        args.put("empNo", empNo);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在加载个人信息",
                true, RequestType.POST, Urls.queryPersonalInfoByEmpNo
                .getValue(),
                args,
                AppUtil2.getToken(getActivity()),
                new EmployeeMobileCallback(this));
        HttpJsonTask.launch(getActivity(), options);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onValidationSucceeded() {
        // Compares against the number the label shows, without its "当前手机号：" prefix.
        if(TextHelper.trimmedText(newPhoneInput).equals(currentPhoneView.getText().toString().replace("当前手机号：", "").trim())){
            new CustomDialog.Builder(getActivity()).setTitle("提示")
            .setMessage("          新手机号不能与原手机号相同！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else if (((ImageFilePickerAdapter) uploadImageList.getAdapter()).isValid()) {
            new CustomDialog.Builder(getActivity()).setTitle("提示")
                    .setMessage("          请上传身份证和厂牌照片！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else {
            // Without an employee that has a department number, the tap silently sends nothing.
            if (employee != null && employee.getDeptNo() != null) {
                String url = Urls.savePhoneWhenNoLogin.getValue();
                String pattern = "yyyy-MM-dd'T'HH:mm:ss";
                Gson gson = TextHelper.gsonWithDateFormat(pattern);
                PersonalInfoApplyB personalInfoApplyB = new PersonalInfoApplyB();
                personalInfoApplyB.setEmpNo(empNo);
                personalInfoApplyB.setApplyType("E");
                // The list is handed to the bean and then emptied, which drops any field left over
                // from an earlier tap. The single entry added below goes into this same list
                // object.
                personalInfoApplyB.setChangeFields(changeFields);
                changeFields.clear();

                PersonChangeField changeField0 = new PersonChangeField();
                changeField0.setChangedFieldNo("MOBILE_PHONE");
                changeField0.setChangedFieldName("手机号");
                // The stored value is the raw input text, while the duplicate check above compared
                // a trimmed copy.
                changeField0.setCurrentValue(newPhoneInput.getText().toString());
                changeField0.setPreviousValue(phone);
                changeFields.add(changeField0);
                // A group number is attached only once the adapter reports one. Otherwise the
                // bean's affix group is left unset.
                if(((ImageFilePickerAdapter) uploadImageList.getAdapter()).getAffixNo()!=null){
                    personalInfoApplyB.setAffixGroupNo(((ImageFilePickerAdapter) uploadImageList.getAdapter()).getAffixNo());
                }
                HashMap<String, Object> parmars = new HashMap<>();
                parmars.put("deptNo", employee.getDeptNo());
                parmars.put("empNo", employee.getEmpNo());
                // Gson serializes the bean with the date pattern above, and fastjson reparses the
                // result. That way "personApplyB" is nested as a JSON object rather than as a
                // quoted string.
                JSONObject json = new JSONObject();
                String applyJson = gson.toJsonTree(personalInfoApplyB).getAsJsonObject().toString();
                Object jsonObject = JSON.parse(applyJson);
                json.put("personApplyB", jsonObject);
                HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(false, null, true, RequestType.POST
                        , url, parmars, json, new ApplySaveCallback(this)));
            }
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Every failing EditText gets its collated message. Only the first error in the list,
        // found through indexOf, takes focus.
        for (ValidationError error : errors) {
            if (error.getView() instanceof EditText) {
                String message = error.getCollatedErrorMessage(getActivity());
                EditText editText = (EditText) error.getView();
                editText.setError(message);
                if (errors.indexOf(error) == 0) {
                    editText.requestFocus();
                }
            }
        }
    }

    /**
     * Sends a GET that sets status "1" on the application whose header id is applyHId. On success
     * the next button is disabled, and dismissing the dialog finishes the activity with RESULT_OK.
     * On failure a toast is shown and the button stays enabled so the user can retry.
     */
    public void submitApplication(){
        RequestType requestType = RequestType.GET;
        String url = Urls.updateInfoEditApplyStateWhenNoLogin.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> args = new HashMap<>();
        args.put("personalInfoApplyHId", applyHId);
        args.put("status","1");
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "正在提交中", true, requestType, url
                ,args, token
                ,new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String data, HttpJsonAsyncOptions options) {
                if (success) {
                    nextButton.setEnabled(false);
                    new CustomDialog.Builder(getActivity()).setTitle("成功")
                                    .setMessage("手机号码变更申请单提交成功，请耐心等待！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }
                            }).create().show();
                } else {
                    Toast.makeText(getActivity(), "提交失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }
}
