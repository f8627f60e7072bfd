/*
 * Requests a verification code for RegistFragment once the connection type is known. On FOXLAN it
 * posts the trimmed user number and telephone to forgetpassStepSUrl and handles the JSON reply
 * itself, storing the returned code in the fragment and starting the 120-step resend countdown
 * once the user confirms. Any other connection type hands the mobile number to SMSSDK instead. The
 * fragment's smsButton, validation labels and verifyCode are the shared state changed here.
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

import java.util.HashMap;

import common.helper.text.util.TextHelper;

class SmsCodeSender implements ConnectTypeDetector.ConnectTypeCallback {
    final RegistFragment fragment;

    SmsCodeSender(RegistFragment registFragment) {
        this.fragment = registFragment;
    }

    @Override
    public void onResult(ConnectType connectType) {
        if (connectType == ConnectType.FOXLAN) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("userNo", this.fragment.userNo.trim());
            hashMap.put("telephone", this.fragment.mobileNumber.trim());
            // The loading dialog shown here is dismissed first thing in the callback, whatever the
            // outcome.
            final LoadingDialog loadingDialog = LoadingDialog
                    .show(this.fragment.getActivity(), "短信驗證碼獲取中...");
            HttpJsonAsyncTask.startWithProgress(false, this.fragment.getActivity(),
                    new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST,
                            this.fragment.getString(R.string.forgetpassStepSUrl), hashMap, null, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                        @Override
                        public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                            loadingDialog.dismiss();
                            // Re-enabled on every reply so a failed attempt can be retried; the
                            // confirm button below disables it again for the countdown.
                            SmsCodeSender.this.fragment.smsButton.setEnabled(true);
                            JSONObject jsonObject = JSON.parseObject(result);
                            if (success) {
                                if (jsonObject.getBooleanValue("validSuccess")) {
                                    // The code returned by the server is kept in the fragment's
                                    // verifyCode.
                                    SmsCodeSender.this.fragment.verifyCode = jsonObject.getString("validCode");
                                    // sendValidType 1 means delivery by mail and names the
                                    // validMail address; any other value shows the phone message.
                                    String message = jsonObject.getIntValue("sendValidType") == 1
                                            ? TextHelper.builderOf("驗證碼將發送到您的郵箱中(")
                                            .append(jsonObject.getString("validMail"))
                                            .append("),請盡快使用！").toString()
                                            : "驗證碼將發送到您手機上,請盡快使用！";
                                    new AlertDialog.Builder(SmsCodeSender.this.fragment.getActivity()).setMessage(message).setPositiveButton("確認", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SmsCodeSender.this.fragment.smsButton.setEnabled(false);
                                            // The countdown starts at 120; each CountdownTask step
                                            // passes the count minus one.
                                            RegistFragment.startCountdown(SmsCodeSender.this.fragment, 120);
                                        }
                                    }).create().show();
                                    return;
                                }
                                // Rejected request: clears the icon on the user-number label and
                                // shows the server's errorMessage in the code field's label.
                                SmsCodeSender.this.fragment.validTextViews.get(SmsCodeSender.this.fragment.userNoEdit.getId()).setCompoundDrawables(null, null, null, null);
                                SmsCodeSender.this.fragment.validTextViews.get(SmsCodeSender.this.fragment.validCodeEdit.getId()).setText(jsonObject.getString("errorMessage"));
                                return;
                            }
                            // Failed request: the same label reset, with a fixed server-error
                            // text.
                            SmsCodeSender.this.fragment.validTextViews.get(SmsCodeSender.this.fragment.userNoEdit.getId()).setCompoundDrawables(null, null, null, null);
                            SmsCodeSender.this.fragment.validTextViews.get(SmsCodeSender.this.fragment.validCodeEdit.getId()).setText("短信驗證碼獲取失敗,服務器內部錯誤");
                        }
                    }));
            return;
        }
        // Other connection types use SMSSDK with country code "86"; the number is passed
        // untrimmed, and no dialog or button change happens on this path.
        SMSSDK.getVerificationCode("86", this.fragment.mobileNumber);
    }
}
