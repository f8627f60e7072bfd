/*
 * Handles the reply to the request for a pending personal-info application. On success it reads
 * the response's "personApplyB" field as a PersonalInfoApplyB, stores it on the owning
 * EducationInfoChangeFragment, and copies its form number, status and header and body ids into
 * that fragment's fields.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;

class PersonApplyInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final EducationInfoChangeFragment owner;

    PersonApplyInfoCallback(EducationInfoChangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String data, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject p = JSON.parseObject(data);
            String s = p.getString("personApplyB");
            owner.personalInfoApply = JSON.parseObject(s, PersonalInfoApplyB.class);
            // The parsed bean is stored even when it is null. In that case the four copied fields
            // keep whatever values they held before.
            if(owner.personalInfoApply != null){
                owner.extraText = owner.personalInfoApply.getPersonalInfoFormNo();
                owner.applyStatus = owner.personalInfoApply.getPersonalInfoApplStatus();
                owner.personalInfoApplyHId = owner.personalInfoApply.getPersonalInfoApplyHId();
                owner.personalInfoApplyBId = owner.personalInfoApply.getPersonalInfoApplyBId();
            }
        }
    }
}
