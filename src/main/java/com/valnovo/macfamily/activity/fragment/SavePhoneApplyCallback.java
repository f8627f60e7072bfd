/*
 * Handles the reply to saving a phone-change application for ChangePhoneFragment. On success it
 * reads the personApplyB object and, if present, sends a second GET request with its
 * personalInfoApplyHId and status "1". That request's reply goes to UpdateApplyStateCallback with
 * the same owner. A failed save shows a dialog with a single dismiss button. A success reply whose
 * personApplyB parses to null ends with nothing sent or shown.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;

import java.util.HashMap;

class SavePhoneApplyCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    /**
     * Supplies the activity used for the token, for launching the follow-up request and for
     * building the dialog.
     */
    final ChangePhoneFragment owner;

    SavePhoneApplyCallback(ChangePhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String jsonStr, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject json = JSON.parseObject(jsonStr);
            // personApplyB is taken as a string and parsed again into the bean; a null result
            // skips the follow-up.
            PersonalInfoApplyB personalInfoApplyB = JSON.parseObject(json.getString("personApplyB"), PersonalInfoApplyB.class);
            if (personalInfoApplyB != null) {
                Long personalInfoApplyHId = personalInfoApplyB.getPersonalInfoApplyHId();
                // mark the saved apply as submitted
                RequestType type = RequestType.GET;
                String url = Urls.updateInfoEditApplyState.getValue();
                String token = AppUtil2.getToken(owner.getActivity());
                HashMap<String, Object> params = new HashMap<>();
                params.put("personalInfoApplyHId", personalInfoApplyHId);
                params.put("status", "1");
                HttpJsonAsyncOptions submitOptions = new HttpJsonAsyncOptions(true, "正在提交中", true,
                        type, url, params, token, new UpdateApplyStateCallback(owner));
                HttpJsonTask.launch(owner.getActivity(), submitOptions);
            }
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(owner.getActivity());
            CustomDialog dialog = builder.setTitle("失败").setMessage("提交失败，请重试！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The only button just closes the dialog, leaving the user on the same screen
                    // to retry.
                    dialog.dismiss();
                }
            }).create();
            dialog.show();

        }
    }
}
