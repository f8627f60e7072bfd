/*
 * Lets a user ask to change their mobile number. onCreate reads the employee JSON and the current
 * number from the fragment arguments and sets up a Saripaar validator in burst mode. The
 * new-number field must be non-empty and exactly 11 characters. A click on the next button first
 * rejects an empty number or one equal to the current number. Otherwise it runs the validator,
 * which calls back into onValidationSucceeded or onValidationFailed. On success, user types A and
 * C also submit a change application, every user sends an updateUserInfo request, and the activity
 * result is set to OK.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonChangeField;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import text.JsonHelper;

public class ChangePhoneFragment extends NavigableFragment implements Validator.ValidationListener {
    // Reference to Validator
    private Validator validator;
    // Reference to Views
    private TextView currentPhoneView;
    Button nextButton;
    private String employeeStr;
    private String pastPhoneNum;
    private List<PersonChangeField> changeFields;
    private Employee employee;
    String userType;
    @NotEmpty(message = "请输入手机号", sequence = 1, trim = true)
    @Length(max = 11, min = 11, message = "手机号码为11位", sequence = 1)
    private EditText newPhoneInput;

    /**
     * Static so that a response callback holding the fragment can call it. After the dialog is
     * shown the next button is disabled, which blocks further submissions from this screen.
     */
    static void showApplySuccessDialog(ChangePhoneFragment fragment) {
        new CustomDialog.Builder(fragment.getActivity()).setTitle("成功")
                .setMessage("手机号码信息变更申请单提交成功！")
                .setNegativeButton("确定", new ApplySuccessDialogListener(fragment)).create().show();
        fragment.nextButton.setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("更换手机号");
        setHasOptionsMenu(false);
        // Created once per fragment instance; onValidationSucceeded appends the phone change field
        // to this list before sending it.
        changeFields = new ArrayList<PersonChangeField>();
        Bundle extras = getArguments();
        // Both argument keys must match the ones the sender used exactly, including their
        // package-like prefix; a missing key yields null.
        employeeStr = extras.getString("com.valnovo.fujinfamily.activity.fragment.PersonInfosTwoDetailToFragment.employeeStr");
        employee = JSON.parseObject(employeeStr, Employee.class);
        userType=AppUtil2.loadLoginUser(getActivity()).getUserType();
        pastPhoneNum = extras.getString("com.valnovo.fujinfamily.activity.fragment.PersonInfosTwoDetailToFragment.pastphoneNum");
        //初始化Validator对象
        validator = new Validator(this);
        // BURST mode runs every rule and reports all failures together in one onValidationFailed
        // call, rather than stopping at the first one.
        validator.setValidationMode(Validator.Mode.BURST);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phonedetail, container, false);
        currentPhoneView = (TextView) rootView.findViewById(R.id.headphoneinfo);
        newPhoneInput = (EditText) rootView.findViewById(R.id.newPhone);
        nextButton = (Button) rootView.findViewById(R.id.nextButton);
        // With no current number supplied, the label is shown without a value and the equality
        // check in the click handler is skipped.
        if (pastPhoneNum!=null) {
            JsonHelper.appendAndSetText(JsonHelper.newBuilder("当前手机号："), pastPhoneNum, currentPhoneView);
        } else {
            currentPhoneView.setText("当前手机号：");
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPhoneNum = newPhoneInput.getText().toString();
                // An empty number, or one equal to the current number, stops here with a dialog
                // and never reaches the validator.
                if (newPhoneNum == null || "".equals(newPhoneNum) || (pastPhoneNum != null && pastPhoneNum.equals(newPhoneNum))) {
                    CustomDialog.Builder build = new CustomDialog.Builder(getActivity());
                    build.setTitle("提示")
                            .setMessage("          新手机号不能与原手机号相同！")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                    return;
                } else {
                    validator.validate();
                }
            }
        });

        // The listener is attached while the view is being built, before any click can trigger
        // validate.
        validator.setValidationListener(this);
        return rootView;
    }


    @Override
    public void onValidationSucceeded() {
        // Both comparisons are always evaluated because of the non-short-circuit |. The block runs
        // when the user type is A or C.
        if("A".equals(userType)|"C".equals(userType)){
            String url=Urls.savePersonalApplys.getValue();
            String token=AppUtil2.getToken(getActivity());
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            PersonalInfoApplyB applyBean=new PersonalInfoApplyB();
            applyBean.setEmpNo(employee.getEmpNo());
            applyBean.setApplyType("E");
            // The bean gets the list before the MOBILE_PHONE field is added to it below.
            applyBean.setChangeFields(changeFields);
            PersonChangeField field=new PersonChangeField();
            field.setChangedFieldNo("MOBILE_PHONE");
            field.setChangedFieldName("手机号");
            field.setCurrentValue(newPhoneInput.getText().toString());
            // The previous value is taken from the employee record, not from the pastPhoneNum
            // argument shown on screen.
            field.setPreviousValue(employee.getMobilePhone());
            changeFields.add(field);
            HashMap<String, Object> params = new HashMap<>();
            params.put("deptNo", employee.getDeptNo());
            params.put("empNo", employee.getEmpNo());
            JSONObject jsonData=new JSONObject();
            // The bean is serialized with Gson, which applies the date pattern above. The result
            // is then re-parsed into a fastjson value and nested under personApplyB in the request
            // body.
            jsonData.put("personApplyB",JSON.parse(gson.toJsonTree(applyBean).getAsJsonObject().toString()));
            HttpJsonTask.launch(getActivity(),new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url, params,jsonData,token, new SavePhoneApplyCallback(this)));
        }
        //修改本表
        RequestType type=RequestType.GET;
        String url= Urls.updateUserInfo.getValue();
        String token=AppUtil2.getToken(getActivity());
        // The update request names the column MOBILE_PHONE_NO and sends the new number as its
        // value. It is launched for every user type, after the optional application request.
        HashMap<String,Object> params= JsonHelper.mapOf("columnName",
                "MOBILE_PHONE_NO");
        params.put("columnValue", newPhoneInput.getText().toString());
        HttpJsonTask.launch(getActivity(),new HttpJsonAsyncOptions(false, null, true, RequestType.POST,url,params,null,token,new PositionUpdateCallback(this)));


        // The result is set right after both requests are launched, without waiting for their
        // callbacks.
        getActivity().setResult(getActivity().RESULT_OK);

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only errors tied to an EditText are shown, as inline errors on that field.
        for (ValidationError error : errors) {
            View view = error.getView();
            if (view instanceof EditText) {
                String message = error.getCollatedErrorMessage(getActivity());
                EditText input = (EditText) error.getView();
                input.setError(message);
                // indexOf returns the first matching position, so only the field of the first
                // reported error takes focus.
                int i = errors.indexOf(error);
                if (i == 0) {
                    input.requestFocus();
                }
            }
        }
    }
}
