/*
 * Bind screen that takes a user number and password and posts them to the password-validation URL,
 * with BindCallback finishing the hosting activity on success. When the view is built it also
 * requests a public key, and KeyCallback enables the bind button once the key arrives. A
 * forgot-password link opens UserForgetActivity, whose RESULT_OK extras refill both inputs.
 */
package com.valnovo.macfamily.pubModel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.UserForgetActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.RequestType;

import text.JsonHelper;

import java.util.Locale;

public class LoginBindFragment extends NavigableFragment {
    /**
     * Package-visible so BindCallback and KeyCallback can change its text and enabled state.
     */
    TextView loginButton;
    private EditText userNoInput;
    private EditText passwordInput;
    private View forgetPassButton;

    /**
     * The hosting activity, set in onCreate; the request builder and BindCallback both cast it to
     * Activity.
     */
    Context context;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from request code 2, the forgot-password screen, is handled; data is then
        // assumed to be non-null, and any other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 2:
                        String userNo = data.getStringExtra("userNo");
                        String password = data.getStringExtra("password");
                        userNoInput.setText(userNo);
                        passwordInput.setText(password);
                        break;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("登录绑定");
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_bund, container, false);
        loginButton = view.findViewById(R.id.loginButton);
        userNoInput = view.findViewById(R.id.et_user_no);
        passwordInput = view.findViewById(R.id.et_user_pass);
        forgetPassButton = view.findViewById(R.id.forgetPassBtn);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user number is upper-cased before it is validated and sent, so "ab12"
                // becomes "AB12"; the password is sent as typed.
                String userNo = JsonHelper.getText(userNoInput).toUpperCase(Locale.CHINESE);
                String password = passwordInput.getText().toString();

                // An empty field stops here with a toast and no request, and the button stays
                // enabled.
                if (userNo.length() == 0) {
                    loginButton.setEnabled(true);
                    Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
                } else if (password.length() == 0) {
                    loginButton.setEnabled(true);
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject paramsO = new JSONObject();
                    paramsO.put("userNo", userNo);
                    paramsO.put("passwd", password);
                    loginButton.setText("绑定中...");
                    // Disabled while the request runs so it cannot be sent twice; BindCallback
                    // restores the label and re-enables it on any reply.
                    loginButton.setEnabled(false);
                    HttpRequestManager.HttpJsonAsyncTaskBuilder builder =
                            new HttpRequestManager.HttpJsonAsyncTaskBuilder((Activity) context);
                    builder.usePost();
                    builder.setUrl(Urls.validUserPassword.getValue());
                    builder.enableErrorAlert();
                    builder.setJsonData(paramsO.toJSONString());
                    builder.setToken(AppUtil2.getToken(context));
                    // The callback keeps the submitted credentials so it can return them in the
                    // activity result on success.
                    builder.setCallback(new BindCallback(LoginBindFragment.this, userNo, password));
                    builder.execute();
                }

            }
        });

        forgetPassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserForgetActivity.class);
                // The current Editable text is passed as a CharSequence extra.
                intent.putExtra("userNo", userNoInput.getText());
                startActivityForResult(intent, 2);
            }
        });

        // The key request is sent each time the view is created.
        HttpRequestManager.launch(context, new HttpJsonAsyncOptions(RequestType.GET, Urls.queryPk.getValue(), new KeyCallback(this)));
        return view;
    }

}
