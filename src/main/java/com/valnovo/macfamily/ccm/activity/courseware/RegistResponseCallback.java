/*
 * Handles the server reply to the registration POST sent by RegistCheckCallback or by the
 * fragment's SMS handler. It closes the loading dialog first, then reads registSuccess. If true,
 * successMessage is shown, and on confirm the new userNo and password may be handed back to the
 * calling activity before it finishes. If false, errorMessage is shown. A failed request only
 * closes the dialog.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.LoadingDialog;

class RegistResponseCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final RegistFragment owner;
    final LoadingDialog progressDialog;


    RegistResponseCallback(RegistFragment registFragment,LoadingDialog progressDialog) {
        this.owner = registFragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // Dismissed before parsing, so the dialog closes on every outcome.
        progressDialog.dismiss();
        if (success) {
            final JSONObject j = JSON.parseObject(result);
            boolean registSuccess = j.getBooleanValue("registSuccess");
            if (registSuccess) {
                new AlertDialog.Builder(owner.getActivity())
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle("註冊成功")
                        .setMessage(j.getString("successMessage"))
                        .setPositiveButton("確認",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Credentials go back with RESULT_OK only when
                                        // successMessage contains "恭喜"; the activity finishes in
                                        // either case.
                                        if (j.getString("successMessage")
                                                .indexOf("恭喜") > -1) {
                                            Intent res = new Intent();
                                            // owner.userNo holds the uppercased number that was
                                            // submitted, not the raw edit text.
                                            res.putExtra("com.valnovo.macfamily.ccm.activity.RegistFragment.user_no", owner.userNo);
                                            res.putExtra("com.valnovo.macfamily.ccm.activity.RegistFragment.user_pass", owner.passwordEdit.getText().toString());
                                            owner.getActivity().setResult(Activity.RESULT_OK, res);
                                        }
                                        owner.getActivity().finish();
                                    }
                                }).show();
            } else {
                new AlertDialog.Builder(owner
                        .getActivity())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("註冊失敗")
                        .setMessage(j.getString("errorMessage"))
                        .show();
            }
        }
    }
}
