/*
 * Runs the full registration form check after the server lookup of userNo answers, then starts the
 * registration submit. RegistFragment.checkUserNoExists calls onResult. Every field goes through
 * the fragment's validateField without stopping at the first failure, so each field's status line
 * shows its own message. When all fields pass, the detected connection type picks the next step.
 * On FOXLAN the typed code is checked locally against the fragment's verifyCode and the POST is
 * sent from here; otherwise the code goes to SMSSDK, and the fragment's event handler sends the
 * same POST once the code is confirmed.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.AlertDialog;

import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.ConnectType;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.ConnectTypeDetector;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.http.LoadingDialog;
import com.valnovo.macfamily.ccm.http.Md5Utils;
import text.JsonHelper;

import java.util.regex.Pattern;

class RegistCheckCallback implements RegistFragment.ResultCallback {

    /**
     * The fragment whose edit fields, validTextViews map, mobileNumber and verifyCode are read
     * directly through package access.
     */
    final RegistFragment owner;

    RegistCheckCallback(RegistFragment registFragment) {
        this.owner = registFragment;
    }

    @Override
    public void onResult(boolean success, String result) {
        // A failed lookup does nothing here, because checkUserNoExists has already written an
        // error under the userNo field.
        if (success) {
            JSONObject j = JSON.parseObject(result);
            if (j.getBooleanValue("validSuccess")) {
                // regitValid collects the overall result; each later failure clears it instead of
                // returning, so every field is still checked and marked.
                boolean regitValid = owner.validateField(owner.empNameEdit, 1,20,null, null, "姓名");

                // An empty regex makes validateField check length only, here exactly 11
                // characters.
                boolean phoneValid = owner.validateField(owner.mobilePhoneEdit,11,11,"","格式不正確","手機號");
                if(!phoneValid) regitValid = false;

                boolean passwordValid = owner.validateField(owner.passwordEdit, 6,20,"^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]+$",null, "密碼");

                if(passwordValid){
                    // Rejects passwords made of a single character class, e.g. "123456", "abcdef"
                    // or "ABCDEF"; the check mark that validateField just set is removed before
                    // the message replaces it.
                    if(Pattern.matches("^\\d+$",owner.passwordEdit.getText().toString())
                            || Pattern.matches("^[a-z]+$",owner.passwordEdit.getText().toString())
                            || Pattern.matches("^[A-Z]+$",owner.passwordEdit.getText().toString())){
                        owner.validTextViews.get(owner.passwordEdit.getId()).setCompoundDrawables(null, null, null, null);
                        owner.validTextViews.get(owner.passwordEdit.getId()).setText("密碼太過簡單(建議:包含數字、字母等)");
                        regitValid = false;
                    }
                } else {
                    regitValid = false;
                }

                boolean repeatValid = owner.validateField(owner.repeatPasswordEdit, 6,20,"^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]+$",null, "重複密碼");
                if(!repeatValid) regitValid = false;

                // The match test runs only when both entries passed on their own, so a length or
                // character error is not overwritten by the mismatch message.
                if(passwordValid && repeatValid){
                    String password = owner.passwordEdit.getText().toString();
                    if(!JsonHelper.textEquals(owner.repeatPasswordEdit,password)){
                        owner.validTextViews.get(owner.repeatPasswordEdit.getId()).setCompoundDrawables(null, null, null, null);
                        owner.validTextViews.get(owner.repeatPasswordEdit.getId()).setText("密碼不一致");
                        regitValid = false;
                    }
                }

                // The code must be exactly four digits, e.g. "0123"; no prefix or suffix is
                // allowed.
                boolean validCodeValid = owner.validateField(owner.validCodeEdit, 4,4,"^\\d{4}$",null, "驗證碼");
                
                if(!validCodeValid || !regitValid) return;

                ConnectTypeDetector.detectConnectType(owner.getActivity(), new ConnectTypeDetector.ConnectTypeCallback() {
                    @Override
                    public void onResult(ConnectType ct) {
                        // On FOXLAN no SMS round trip is used: the Md5Utils digest of the trimmed
                        // entry must equal verifyCode, or an alert is shown and nothing is sent.
                        if (ct == ConnectType.FOXLAN) {
                            String validCode = Md5Utils.md5(owner.validCodeEdit.getText().toString().trim(), 32);
                            boolean validCodeValid = validCode.equals(owner.verifyCode);
                            if (!validCodeValid) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
                                builder.setMessage("驗證碼不正確").setPositiveButton("確認", null).create().show();
                            } else {
                                JSONObject registUserOrEmp = new JSONObject();
                                JSONObject registUserInfo = new JSONObject();
                                registUserOrEmp.put("registUserInfo", registUserInfo);
                                // userNo is sent both as userNo and as empNo; the phone sent is
                                // mobileNumber from the server lookup, not the text shown in
                                // mobilePhoneEdit.
                                registUserInfo.put("userNo", owner.userNoEdit.getText().toString().trim());
                                registUserInfo.put("userPassword", owner.passwordEdit.getText().toString());
                                registUserInfo.put("empNo", owner.userNoEdit.getText().toString().trim());
                                registUserInfo.put("empName", owner.empNameEdit.getText().toString().trim());
                                registUserInfo.put("mobilePhone", owner.mobileNumber);

                                // The dialog is handed to RegistResponseCallback, which dismisses
                                // it when the reply arrives.
                                final LoadingDialog progressDialog = LoadingDialog.show(owner.getActivity(), "請稍等，註冊信息提交中...");
                                HttpJsonAsyncTask.startWithProgress(false,
                                        owner.getActivity(),
                                        new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST,
                                                owner.getString(R.string.registSubmitUrl),
                                                null,
                                                registUserOrEmp.toJSONString(),
                                                new RegistResponseCallback(owner,progressDialog)));
                            }
                        } else {
                            // Sends country code "86" with mobileNumber; the outcome comes back as
                            // EVENT_SUBMIT_VERIFICATION_CODE in the fragment's event handler,
                            // which then performs the submit.
                            SMSSDK.submitVerificationCode("86", owner.mobileNumber, owner.validCodeEdit.getText().toString().trim());
                        }
                    }
                });
            } else {

                // When validSuccess is false, the server's errorMessage is shown in an alert and
                // the form stays open.
                JSONObject jsonObj_ = JSON.parseObject(result);
                new AlertDialog.Builder(owner.getActivity())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("驗證失敗")
                        .setMessage(jsonObj_.getString("errorMessage"))
                        .show();
            }
        }

    }
}
