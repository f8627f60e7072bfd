/*
 * Runs when the server answers the first step of password recovery. On a valid reply it stores
 * "telephoneS" as maskedPhone, fills the mobile field, and checks every input through the
 * fragment's validateInput, clearing fragment.ready on any failure. Once all checks pass, it asks
 * ConnectTypeDetector for the network type. On FOXLAN the code is checked locally against the
 * fragment's expected MD5 value and the reset starts directly; otherwise the code goes to SMSSDK.
 * A reply without validSuccess shows the server's error message.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.AlertDialog;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.ConnectType;
import com.valnovo.macfamily.ccm.http.ConnectTypeDetector;
import com.valnovo.macfamily.ccm.http.Md5Utils;

import java.util.regex.Pattern;

import common.helper.text.util.TextHelper;

class ValidateCallback implements PasswordForgetFragment.ResultCallback {
    final PasswordForgetFragment fragment;

    ValidateCallback(PasswordForgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            JSONObject json = JSON.parseObject(result);
            if (json.getBooleanValue("validSuccess")) {
                fragment.maskedPhone = json.getString("telephoneS");
                fragment.mobileEdit.setText(json.getString("telephone"));
                // ready starts as true, and each failing check below sets it to false. The checks
                // do not short-circuit, so every field gets its own hint updated rather than only
                // the first bad one.
                fragment.ready = true;
                // The mobile number must be exactly 11 characters long, and no pattern is applied.
                if (!fragment.validateInput(fragment.mobileEdit, 11, 11, "", null, "手机号")) {
                    fragment.ready = false;
                }
                // The verification code must be 1 to 10 characters and digits only.
                if (!fragment.validateInput(fragment.validCodeEdit, 1, 10, "^\\d+$", "格式不正确", "验证码")) {
                    fragment.ready = false;
                }
                // The password must be 6 to 20 characters drawn from letters, digits and the
                // listed symbols.
                boolean passwordValid = fragment.validateInput(fragment.passwordEdit, 6, 20, "^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]+$", null, "密码");
                if (!passwordValid) {
                    fragment.ready = false;
                } else {
                    // A password that passes the format check is still rejected if it is only
                    // lowercase, only uppercase or only digits. For example, "abcdef" and "123456"
                    // fail, while "abc123" passes. The hint's icon is cleared and its text
                    // replaced.
                    if (Pattern.matches("^[a-z]+$", fragment.passwordEdit.getText().toString()) || Pattern.matches("^[A-Z]+$", fragment.passwordEdit.getText().toString()) || Pattern.matches("^\\d+$", fragment.passwordEdit.getText().toString())) {
                        TextView tv = fragment.validHintViews.get(fragment.passwordEdit.getId());
                        tv.setCompoundDrawables(null, null, null, null);
                        tv.setText("密码太过简单(建议:包含数字、字母等)");
                        fragment.ready = false;
                    }
                }
                boolean repeatValid = fragment.validateInput(fragment.repeatPasswordEdit, 6, 20, "^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]+$", null, "重复密码");
                if (!repeatValid) {
                    fragment.ready = false;
                }
                // The mismatch check runs only when both fields passed their own checks, so a
                // format hint is never overwritten by "密码不一致".
                if (passwordValid && repeatValid) {
                    String passTxt = fragment.passwordEdit.getText().toString();
                    if (!TextHelper.textEquals(fragment.repeatPasswordEdit, passTxt)) {
                        TextView tv = fragment.validHintViews.get(fragment.repeatPasswordEdit.getId());
                        tv.setCompoundDrawables(null, null, null, null);
                        tv.setText("密码不一致");
                        fragment.ready = false;
                    }
                }
                if (!fragment.ready) {
                    return;
                }
                // Detection is asynchronous. Everything that follows happens in this callback, and
                // the outer method returns right after starting it.
                ConnectTypeDetector.detectConnectType(fragment.getActivity(), new ConnectTypeDetector.ConnectTypeCallback() {

                    @Override
                    public void onResult(ConnectType type) {
                        if (type == ConnectType.FOXLAN) {
                            TextView tv = fragment.validHintViews.get(fragment.validCodeEdit.getId());
                            tv.setCompoundDrawables(null, null, null, null);

                            // On FOXLAN the trimmed input is hashed with md5(..., 32) and compared
                            // with fragment.expectedCode. A match shows the check icon and clears
                            // the hint text.
                            if ( Md5Utils.md5(fragment.validCodeEdit.getText().toString().trim(), 32) .equals(fragment.expectedCode) ) {
                                tv.setCompoundDrawables(fragment.checkIcon, null, null, null);
                                tv.setText(null);
                            } else {
                                tv.setText("验证码不正确");
                                fragment.ready = false;
                            }
                            if (!fragment.ready) {
                                return;
                            }
                            // The reset request is only reached while ready is still true after
                            // the local code check.
                            PasswordForgetFragment.resetPassword(fragment);
                        } else {
                            // Off FOXLAN, the code is submitted with country code "86" and
                            // maskedPhone. This callback does nothing further on this path.
                            SMSSDK.submitVerificationCode("86", fragment.maskedPhone, fragment.validCodeEdit.getText().toString().trim());
                        }
                    }
                });
                return;
            } else {
                JSONObject errorJson = JSON.parseObject(result);
                // The error dialog shows the reply's "errorMessage" as its message.
                new AlertDialog.Builder(fragment.getActivity()) .setIcon(android.R.drawable.ic_dialog_alert) .setTitle("验证失败") .setMessage( errorJson.getString("errorMessage")) .show();
            }
        }
    }
}
