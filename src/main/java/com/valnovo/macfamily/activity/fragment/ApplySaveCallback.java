/*
 * Handles the server reply to saving a phone-change application in PhoneChangeFragment. On success
 * it reads the personApplyB object and stores its header id on the owner, then calls
 * owner.submitApplication, which can rely on applyHId already being set. A reply without that
 * object does nothing, and a failed request only shows a retry toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;

class ApplySaveCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final PhoneChangeFragment owner;

    ApplySaveCallback(PhoneChangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result,
                         HttpJsonAsyncOptions httpJsonOptions) {
        if (success) {
            JSONObject jobj = JSON.parseObject(result);
            PersonalInfoApplyB applyB = JSON.parseObject(jobj.getString("personApplyB"),
                    PersonalInfoApplyB.class);
            if (applyB != null) {
                owner.applyHId = applyB.getPersonalInfoApplyHId();
                owner.submitApplication();
            }
        } else {
            Toast.makeText(owner.getActivity(), "保存失败，请重试！",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
