/*
 * Handles the reply to saving a personal-information change request and chains the submission
 * step. On success the nested personApplyB string is parsed into PersonalInfoApplyB, and its
 * header id is stored in the fragment's applyId before submitApply is called, so the id is already
 * set when submission runs. A failure shows a retry toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;

class PersonalInfoSaveCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final FieldUpdateFragment fragment;

    PersonalInfoSaveCallback(FieldUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject json = JSON.parseObject(result);
            PersonalInfoApplyB personalInfoApplyB = JSON.parseObject(json.getString("personApplyB"), PersonalInfoApplyB.class);
            fragment.applyId = personalInfoApplyB.getPersonalInfoApplyHId();
            // 提交申请
            fragment.submitApply();
        } else {
            Toast.makeText(fragment.getActivity(), "保存失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }
}
