/*
 * Fills the fund-apply form's bank card number field from the JSON reply to an HTTP request,
 * writing straight into the fragment's package-visible fields. A non-empty bankCardNo in the reply
 * replaces the field. A failed request changes nothing.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class BankCardNoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    private final FundApplyFragment fragment;

    BankCardNoCallback(FundApplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject bankCardJson = JSON.parseObject(result);
            if (bankCardJson != null && (bankCardJson.getString("bankCardNo") != null && !bankCardJson.getString("bankCardNo").isEmpty())) {
                this.fragment.mBankCardNo.setText(bankCardJson.getString("bankCardNo"));
            } else if (this.fragment.fundWithdraw != null && this.fragment.mBankCardNo.getText().toString().equals(this.fragment.fundWithdraw.getBankCardNo())) {
            } else {
                // This branch runs when the reply has no card number and the field does not hold
                // the loaded withdrawal's saved card number, so stale text is cleared and the
                // saved value is kept.
                this.fragment.mBankCardNo.setText("");
            }
        }
    }
}
