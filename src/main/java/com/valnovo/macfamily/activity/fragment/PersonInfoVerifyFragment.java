/*
 * Collects a name, mobile number and identity number, checks them locally and posts them for
 * verification. onCreate keeps the application context. onCreateView inflates the form, pre-fills
 * the name from the activity intent extra "simpleName" and makes this fragment the submit button's
 * click listener. onClick reads the three fields from formView and sends a request only when every
 * check passes. CollectionVerifyCallback gets the fragment and the phone number to handle the
 * reply.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

/**
 * 
 * 个人信息填写界面
 * 
 */

public class PersonInfoVerifyFragment extends NavigableFragment implements
        View.OnClickListener {
    /**
     * Root of the inflated form; onClick finds the input fields through it, so onCreateView must
     * have set it before any click.
     */
    public View formView;
    /**
     * Application context stored in onCreate; used for toasts, the token lookup and launching the
     * request.
     */
    public Context context;

    public PersonInfoVerifyFragment() {
        new Handler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the toast with empty text and then sets the message.
     */
    final void showToast(String text, Integer time) {
        Toast toast = Toast.makeText(context, "", time);
        toast.setText(text);
        toast.show();
    }

    @Override
    public void onClick(View v) {

        // Only the submit button is handled; any other view sharing this listener does nothing.
        if (v.getId() == R.id.submitButton) {

            //姓名
            EditText nameEdit = (EditText) formView.findViewById(R.id.name);
            //手机号码
            EditText phoneEdit = (EditText) formView
                    .findViewById(R.id.phone);
            //身份证号码
            EditText idEdit = (EditText) formView.findViewById(R.id.id);
            String name = nameEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            String id = idEdit.getText().toString();
            Integer duration = 2000;
            // Checks run in order and only the first failure is shown. All three fields are
            // checked for emptiness first, then the phone format, then the id format.
            if (name.isEmpty()) {
                showToast("请输入姓名", duration);
            } else if (phone.isEmpty()) {
                showToast("请输入手机号", duration);
            } else if (id.isEmpty()) {
                showToast("请输入身份证号", duration);
            } else if (!phone.matches("^[1][0-9]{10}$")) {
                // The phone must be 1 followed by exactly ten digits, so spaces or a country
                // prefix fail.
                showToast("手机号码有误", duration);
            } else if (!id.toUpperCase().matches(
                    "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)")) {
                // The id is upper-cased first so a lowercase x passes. It must then be 15 digits,
                // or 17 digits followed by a digit or X.
                showToast("身份证号有误", duration);
            } else {
                String token = AppUtil2.getToken(context);
                JSONObject eJson = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("Name", name);
                data.put("Tel", phone);
                data.put("IdNum", id);
                eJson.put("eName", ApiName.VERIFY_PERSON.getName());
                // The inner object is sent as a JSON string under eJsonData, next to the API name
                // in eName, not as a nested object.
                eJson.put("eJsonData", data.toJSONString());

                HttpJsonAsyncOptions requestOptions = new HttpJsonAsyncOptions(
                        RequestType.POST, Urls.queryWebClientApi.getValue(),
                        eJson, token, new CollectionVerifyCallback(this, phone));

                HttpJsonTask.launch(context, requestOptions);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("信息完善");

        context = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        formView = inflater.inflate(
                R.layout.fragment_electronic_input_information, container,
                false);

        Button submitButton = (Button) formView.findViewById(R.id.submitButton);
        EditText nameEdit = (EditText) formView.findViewById(R.id.name);
        submitButton.setOnClickListener(this);
        nameEdit.setText(getActivity().getIntent().getStringExtra("simpleName"));
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        return formView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
