/*
 * A form screen that collects a name, phone number and ID number, prefilling the name from the
 * host activity's "simpleName" intent extra. On submit, onClick checks the fields in order, stops
 * at the first failing check with a toast, and otherwise posts a VERIFY_PERSON request carrying
 * the session token. The response goes to a VerifyPhoneCallback that holds this fragment and the
 * phone. onCreate must run before any click because it sets the context used for the token lookup,
 * the request and the toasts.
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
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;

public class ElectronicInputInformationFragment extends BaseFragment implements View.OnClickListener {

    private Handler handler = new Handler();

    /**
     * Set in onCreateView and reused by onClick to look up the input fields.
     */
    public View rootView;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");

        // The application context, not the activity, is kept for toasts, session lookup and HTTP
        // calls.
        context = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_electronic_input_information, container, false);

        Button submitButton = (Button)rootView.findViewById(R.id.submitButton);

        EditText name = rootView.findViewById(R.id.name);

        // Clicks are routed to onClick, which tells the views apart by their id.
        submitButton.setOnClickListener(this);

        name.setText(getActivity().getIntent().getStringExtra("simpleName"));
        // Set in code, so it replaces any input type the layout declares for this field.
        name.setInputType(InputType.TYPE_CLASS_TEXT);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitButton: {
                EditText nameEditText = rootView.findViewById(R.id.name);
                EditText phoneEditText = rootView.findViewById(R.id.phone);
                EditText idEditText = rootView.findViewById(R.id.id);

                String name = nameEditText.getText().toString();
                String phone = phoneEditText.getText().toString();
                String id = idEditText.getText().toString();

                // Only the first empty field produces a toast, and no request is sent until all
                // three are filled.
                if (name.isEmpty()) {
                    showToast("", 2000);
                }
                else if (phone.isEmpty()) {
                    showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7", 2000);
                }
                else if (id.isEmpty()) {
                    showToast("", 2000);
                }

                else {
                    // The phone must be exactly 11 digits and start with 1: "13800000000" passes,
                    // while "1380000000" (10 digits) fails. Input is not trimmed, so a trailing
                    // space also fails.
                    if (!phone.matches("^[1][0-9]{10}$")) {
                        showToast("\u624b\u673a\u53f7\u7801\u6709\u8bef", 2000);
                    }
                    else if (!id.toUpperCase().matches("")) {
                        showToast("\u8eab\u4efd\u8bc1\u53f7\u6709\u8bef", 2000);
                    }
                    else {
                        String token = SessionUtil.getToken(context);
                        JSONObject data = new JSONObject();
                        JSONObject person = new JSONObject();
                        person.put("Name", name);
                        person.put("", phone);
                        person.put("IdNum", id);
                        data.put("eName", ApiName.VERIFY_PERSON.getName());
                        // The person fields are nested as a serialized JSON string under
                        // eJsonData, not as a child object.
                        data.put("eJsonData", person.toJSONString());
                        // The callback receives this fragment and the phone so it can act on the
                        // server's reply.
                        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, Urls.queryWebClientApi.getValue(), data, token, new VerifyPhoneCallback(this, phone));
                        HttpRequestUtil.request(context, options);
                    }
                }
            }
            break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The toast is built with the application context, and its text is set after creation.
     */
    final void showToast(String msg, Integer duration) {
        Toast toast = Toast.makeText(context, "", duration);
        toast.setText(msg);
        toast.show();
    }
}
