/*
 * Copies a bank-card change application into a JSON object, one key per form field with the same
 * name. It can then be sent as a request body. The form data is also kept in formData.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSONObject;

class DebitCardApplyJson extends JSONObject {
    final BankCardChangeFragment.ApplyFormData formData;

    DebitCardApplyJson(BankCardChangeFragment.ApplyFormData applyFormData) {
        this.formData = applyFormData;
        // Each key is filled straight from the matching field with no checking or conversion. Any
        // field renamed in ApplyFormData must also be renamed here, or the server will miss that
        // value.
        put("debitCardApplyBId", applyFormData.debitCardApplyBId);
        put("debitCardApplyHId", applyFormData.debitCardApplyHId);
        put("debitCardFormNo", applyFormData.debitCardFormNo);
        put("empNo", applyFormData.empNo);
        put("empName", applyFormData.empName);
        put("weChatNo", applyFormData.weChatNo);
        put("mobilePhoneNo", applyFormData.mobilePhoneNo);
        put("previousBankCardNo", applyFormData.previousBankCardNo);
        put("previousBankName", applyFormData.previousBankName);
        put("previousBankCardOwner", applyFormData.previousBankCardOwner);
        put("currentBankCardNo", applyFormData.currentBankCardNo);
        put("currentBankName", applyFormData.currentBankName);
        put("currentBankCode", applyFormData.currentBankCode);
        put("currentBankCardOwner", applyFormData.currentBankCardOwner);
        put("province", applyFormData.province);
        put("city", applyFormData.city);
        put("salaryBankCode", applyFormData.salaryBankCode);
        put("salaryBankName", applyFormData.salaryBankName);
        put("createrName", applyFormData.createrName);
        put("affixGroupNo", applyFormData.affixGroupNo);
    }
}
