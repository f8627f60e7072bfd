/*
 * Lets the user change the login password, and through relogin signs in again with the new one.
 * Building the view starts a GET to queryPk, whose reply goes to PublicKeyCallback. Pressing
 * submit validates the three fields, RSA-encrypts the old and new passwords and POSTs them with
 * the session token to changeUserPass, with the reply going to PasswordChangeCallback. relogin
 * reads newPassInput, so the field must still hold the new password when it is called. The
 * initial-password flag and the login parameter come from the hosting activity's intent in
 * onCreate.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DeviceIdUtil;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import text.JsonHelper;

import java.util.HashMap;
import com.valnovo.macfamily.util.AppVersionUtil;
import com.valnovo.macfamily.util.StringUtil;

public class ChangePassFragment extends NavigableFragment {

    private EditText oldPassInput;
    /**
     * Package-private, like submitButton, so other classes in this package can reach it; relogin
     * takes the new password from here.
     */
    EditText newPassInput;
    private EditText repeatPassInput;
    View submitButton;

    /**
     * Holds the intent's login.isInitialPass value; only "Y" causes loginParam to be read,
     * otherwise loginParam stays null.
     */
    public String initialPassFlag;
    String loginParam;

    // 用新密码重新登录
    void relogin() {
        String userNo = AppUtil2.getUserNo((Context) getActivity());
        String encryptedPass = AppUtil2.encryptRsa(newPassInput.getText().toString());
        // The login body starts from the system number, then adds app, OS, device and network
        // identifiers before the user number and password.
        HashMap map = JsonHelper.singleEntryMap("sysNo", "macf");
        map.put("appName", getString(R.string.app_name));
        map.put("appVersion", AppVersionUtil.getVersionName(getActivity()));
        map.put("clientOs", "android-" + Build.VERSION.RELEASE);
        map.put("clientName", Build.MANUFACTURER + "-" + Build.MODEL);
        map.put("clientImeiNo", DeviceIdUtil.getImei(getActivity()));
        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info;
        // Without a WifiManager, or when it reports no connection info, clientMacAddress is sent
        // as null instead of the call failing.
        if (wifiManager == null) {
            info = null;
        } else {
            info = wifiManager.getConnectionInfo();
        }
        map.put("clientMacAddress", info != null ? info.getMacAddress() : null);
        map.put("userNo", userNo);
        // The password is encrypted and stringified the same way as in the submit handler, so both
        // requests send it in one format.
        map.put("passwd", StringUtil.stringify((Object) encryptedPass));
        HttpJsonTask.launch(getActivity(),
                new HttpJsonAsyncOptions(RequestType.POST, Urls.login.getValue(), map, new LoginCallback(this)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("修改密码");
        initialPassFlag = getActivity().getIntent().getStringExtra("login.isInitialPass");
        // The constant is compared first, so a missing extra (null) just skips reading
        // login.param.
        if("Y".equals(initialPassFlag))
            loginParam = getActivity().getIntent().getStringExtra("login.param");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_pass, container,
                false);
        oldPassInput = (EditText)view.findViewById(R.id.inputOldPass);
        newPassInput = (EditText)view.findViewById(R.id.inputNewPass);
        repeatPassInput = (EditText)view.findViewById(R.id.inputRepeatPass);
        submitButton = view.findViewById(R.id.submitButton);

        // 加密
        HttpJsonAsyncOptions options=new HttpJsonAsyncOptions(
                RequestType.GET, Urls.queryPk.getValue(), new PublicKeyCallback(this));

        // The public-key request runs asynchronously; the submit listener is installed without
        // waiting for it.
        HttpJsonTask.launch(getActivity(),options);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldpass = oldPassInput.getText().toString();
                String newPass = newPassInput.getText().toString();
                String repPass = repeatPassInput.getText().toString();

                // Both format checks need five or more characters, all from the bracketed set, so
                // an empty or four-character entry fails. The old password is checked first, so
                // its error is reported even when the new one is malformed too.
                if(!oldpass.matches("^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]{5,}$")) {
                    Toast.makeText(getActivity(), "密码输入有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!newPass.matches("^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]{5,}$")) {
                    Toast.makeText(getActivity(), "新密码输入格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Runs only after both formats pass; equal old and new passwords are rejected
                // before the repeat check.
                if(newPass.equals(oldpass)) {
                    Toast.makeText(getActivity(), "新密码与旧密码重复", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!newPass.equals(repPass)) {
                    Toast.makeText(getActivity(), "重复密码输入不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                String token = AppUtil2.getToken(getActivity());

                // Disabled only once every check passes, so a failed validation leaves the button
                // usable, while a second tap after a valid submit cannot send the request again.
                submitButton.setEnabled(false);

                // Each password is RSA-encrypted and then passed through StringUtil.stringify, the same as in
                // relogin.
                HashMap param = JsonHelper.twoEntryMap("oldPassword", StringUtil.stringify((Object) AppUtil2.encryptRsa(oldpass)),
                        "passwd", StringUtil.stringify((Object) AppUtil2.encryptRsa(newPass)));

                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(
                        RequestType.POST, Urls.changeUserPass.getValue(), param,
                        null, token, new PasswordChangeCallback(ChangePassFragment.this));
                HttpJsonTask.launch(getActivity(),options);
            }
        });

        return view;
    }
}
