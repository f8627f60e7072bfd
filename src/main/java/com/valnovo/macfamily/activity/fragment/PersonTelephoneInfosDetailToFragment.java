/*
 * Collects the new mobile number once the old one has been verified, showing the current number
 * taken from the arguments. The next button rejects empty input, or a number equal to pastPhone,
 * with a dialog; otherwise it runs the validator, which requires exactly 11 characters. On success
 * it sends an apply request with a MOBILE_PHONE change entry, depending on userType. It then sends
 * an updateUserInfo request in every case and sets the host activity's result to RESULT_OK.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonChangeField;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import outlined.helper.common.util.AndroidHelper;

public class PersonTelephoneInfosDetailToFragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * With min and max both set to 11, only 11-character input passes. NotEmpty with trim rejects
     * blank input, and BURST mode reports both failures together.
     */
    @Length(max = 11, message = "手机号码为11位",min=11,sequence = 1)
    @NotEmpty(message = "请输入手机号",sequence = 1,trim = true)
    private EditText newPhoneInput;

    private Employee employee;
    private TextView headPhoneInfo;
    String userType;
    /**
     * Previous number from the arguments. When it is null, headPhoneInfo shows only the label.
     */
    private String pastPhone;

    private String employeeStr;
    private Validator validator;
    private List<PersonChangeField> changeFields;
    Button nextButton;

    // Shows the "application submitted" dialog and disables the next button.
    static void showApplySuccess(PersonTelephoneInfosDetailToFragment fragment) {
        new CustomDialog.Builder(fragment.getActivity())
                .setTitle("")
                .setMessage("手机号码信息变更申请单提交成功！")
                .setNegativeButton("", new ApplySuccessToDialogListener(fragment)).create().show();
        // Once the dialog is up, next is disabled, so this button cannot trigger
        // onValidationSucceeded again.
        fragment.nextButton.setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
        setHasOptionsMenu(false);
        changeFields = new ArrayList<>();
        // These keys match the extras PersonTelephoneInfosDetailFragment puts when it starts the
        // next screen.
        employeeStr = getArguments().getString("com.valnovo.fujinfamily.activity.fragment.PersonInfosTwoDetailToFragment.employeeStr");
        employee = JSON.parseObject(employeeStr, Employee.class);
        userType = com.valnovo.macfamily.util.UserUtil.getUser(getActivity()).getUserType();
        pastPhone = getArguments().getString("com.valnovo.fujinfamily.activity.fragment.PersonInfosTwoDetailToFragment.pastphoneNum");
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.BURST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_phonedetail, container, false);
        headPhoneInfo = contentView.findViewById(R.id.headphoneinfo);
        newPhoneInput = contentView.findViewById(R.id.newPhone);
        nextButton = contentView.findViewById(R.id.nextButton);
        if (pastPhone != null) {
            AndroidHelper.appendAndSetText(AndroidHelper.newBuilder("当前手机号："),pastPhone,headPhoneInfo);
        } else {
            headPhoneInfo.setText("当前手机号：");
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newPhoned = newPhoneInput.getText().toString();
                // Empty input gets the same dialog as a repeated number; the length rule is
                // checked only afterwards, by the validator.
                if (newPhoned == null || "".equals(newPhoned) || newPhoned.equals(pastPhone)) {
                    new CustomDialog.Builder(getActivity())
                            .setTitle("")
                            .setMessage("          新手机号不能与原手机号相同！")
                            .setNegativeButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    validator.validate();
                }
            }
        });

        validator.setValidationListener(this);
        return contentView;
    }


    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Same handling as the verification screen: each error is set on its EditText and the
        // first one takes focus.
        for (ValidationError error : errors) {
            if (error.getView() instanceof EditText) {
                String message = error.getCollatedErrorMessage(getActivity());
                EditText editText = (EditText) error.getView();
                editText.setError(message);
                if (errors.indexOf(error) == 0)
                    editText.requestFocus();
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        if ("".equals(userType)|"".equals(userType)){
            String url = Urls.savePersonalApplys.getValue();
            String params = SessionUtil.getToken((Context) getActivity());
            Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            PersonalInfoApplyB personApplyB = new PersonalInfoApplyB();
            personApplyB.setEmpNo(employee.getEmpNo());
            personApplyB.setApplyType("");
            personApplyB.setChangeFields(changeFields);
            // The entry pairs the typed number with the employee's stored mobile. changeFields is
            // a fragment field, so repeated successes append more entries.
            PersonChangeField personChangeField = new PersonChangeField();
            personChangeField.setChangedFieldNo("MOBILE_PHONE");
            personChangeField.setChangedFieldName("");
            personChangeField.setCurrentValue(newPhoneInput.getText().toString());
            personChangeField.setPreviousValue(employee.getMobilePhone());
            changeFields.add(personChangeField);
            HashMap<String, Object> param = new HashMap<>();
            param.put("deptNo", employee.getDeptNo());
            param.put("", employee.getEmpNo());
            JSONObject jsonObject = new JSONObject();
            // Gson builds the JSON with the date pattern, and fastjson parses it back so it can be
            // nested under "personApplyB".
            jsonObject.put("personApplyB", JSON.parse(gson.toJsonTree(personApplyB).getAsJsonObject().toString()));
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST
                    , url, param, jsonObject, params, new SavePersonalApplyToCallback(this));
            HttpRequestUtil.request(getActivity(), options);
        }
        // Sent whether or not the apply branch ran, with columnValue read from the input again.
        String url = Urls.updateUserInfo.getValue();
        String params = SessionUtil.getToken((Context) getActivity());
        HashMap param = AndroidHelper.mapOf("columnName", "MOBILE_PHONE_NO");
        param.put("columnValue",newPhoneInput.getText().toString());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST
                , url, param, null, params, new UpdateUserInfoToCallback(this));
        HttpRequestUtil.request(getActivity(), options);
        // RESULT_OK is set as soon as both requests are handed to HttpRequestUtil, not from their
        // callbacks. PersonTelephoneInfosDetailFragment.onActivityResult needs RESULT_OK with
        // request code 1 before it finishes its own activity.
        getActivity().setResult(Activity.RESULT_OK);
    }
}
