/*
 * Requests a password-reset verification code for PasswordForgetFragment once the connection type
 * is known. On ConnectType.FOXLAN it POSTs userNo and maskedPhone to forgetpassStepSUrl behind a
 * loading dialog. It then stores the returned validCode in the fragment, tells the user whether
 * the code goes to mail or phone, and after confirmation starts a 120-second countdown. On any
 * other type it asks SMSSDK for the code instead. It reads and writes the fragment's fields and
 * views directly, so the fragment must still have its views and activity when the reply arrives.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.ConnectType;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.ConnectTypeDetector;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.http.LoadingDialog;
import com.valnovo.macfamily.util.AppUtil2;

import java.util.HashMap;

class VerifyCodeConnectListener implements ConnectTypeDetector.ConnectTypeCallback {
    final PasswordForgetFragment fragment;

     VerifyCodeConnectListener(PasswordForgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ConnectType connectType) {
        // Only FOXLAN goes through the server. Every other value, including null, takes the SMSSDK
        // branch.
        if (connectType == ConnectType.FOXLAN) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("userNo", fragment.userNo.trim());
            params.put("telephone", fragment.maskedPhone.trim());
            final LoadingDialog smsCodeLoadDialog = LoadingDialog.show(fragment.getActivity(), "短信验证码获取中...");
            HttpJsonAsyncTask.startWithProgress(
                    false,
                    fragment.getActivity(),
                    new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST, fragment.getString(R.string.forgetpassStepSUrl), params, null, AppUtil2.getToken(fragment.getActivity()),
                            new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                                @Override
                                public void callback(boolean success, String result, HttpJsonAsyncOptions o) {
                                    // The dialog is dismissed and the button re-enabled before the
                                    // reply is parsed, on both success and failure, so the user
                                    // can ask again.
                                    smsCodeLoadDialog.dismiss();
                                    fragment.smsButton.setEnabled(true);
                                    JSONObject json = JSON.parseObject(result);
                                    if (success) {
                                        if (json.getBooleanValue("validSuccess")) {
                                            // The expected code is kept in the fragment so that
                                            // later input can be compared with it.
                                            fragment.expectedCode = json.getString("validCode");
                                            String info;
                                            // A sendValidType of 1 picks the mail message quoting
                                            // validMail. Any other value picks the phone message.
                                            int sendValidType = json.getIntValue("sendValidType");
                                            if (sendValidType == 1) {
                                                info = new StringBuilder("验证码将发送到您的邮箱中(").append(json.getString("validMail")).append("),请尽快使用！").toString();
                                            } else {
                                                info = "验证码将发送至您手机上,请尽快使用！";
                                            }
                                            new AlertDialog.Builder(fragment.getActivity())
                                                    .setMessage(info)
                                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            fragment.validCodeEdit.setHint("输入验证码");
                                                            // The button is disabled again only after the user
                                                            // confirms. From then on countDown(120) governs it.
                                                            fragment.smsButton.setEnabled(false);
                                                            fragment.countDown(120);
                                                        }
                                                    }).create().show();
                                        } else {
                                            // When the server rejects the request, the userNo hint
                                            // loses its icon and the server's errorMessage appears
                                            // under the code field.
                                            fragment.validHintViews.get(fragment.userNoEdit.getId()).setCompoundDrawables(null, null, null, null);
                                            fragment.validHintViews.get(fragment.validCodeEdit.getId()).setText(json.getString("errorMessage"));
                                        }
                                    } else {
                                        // A failed request shows a fixed server-error message in
                                        // the same hint slot.
                                        fragment.validHintViews.get(fragment.userNoEdit.getId()).setCompoundDrawables(null, null, null, null);
                                        fragment.validHintViews.get(fragment.validCodeEdit.getId()).setText("短信验证码获取失败,服务器内部错误");
                                    }
                                }
                            }));
        } else {
            SMSSDK.getVerificationCode("86", fragment.maskedPhone);
        }
    }
}
