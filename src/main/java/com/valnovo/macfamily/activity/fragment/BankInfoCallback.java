/*
 * Fills the salary-bank part of a card-change form from a bank lookup reply. The work is posted
 * through a Handler. On success it takes the first entry of the nested data array and sets the
 * bank code and name on the fragment's form data, reporting each through onFormFieldChanged. It
 * then copies those values, plus province and city, into the branch views and shows the branch
 * info section. A failed request changes nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class BankInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final BankCardChangeFragment fragment;

    BankInfoCallback(BankCardChangeFragment bankCardChangeFragment) {
        this.fragment = bankCardChangeFragment;
    }

    @Override
    public void callback(boolean success, String stringResult, HttpJsonAsyncOptions options) {
        // A Handler made with no Looper argument binds to the Looper of the thread that calls
        // callback, so the view updates run later from that thread's queue rather than inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    // "objects" is a JSON string parsed again; only the first "data" entry is used
                    // and an empty array leaves the form as a failed lookup does.
                    JSONArray data = JSON.parseObject(JSON.parseObject(stringResult).getString("objects")).getJSONArray("data");
                    if (data.isEmpty()) {
                        return;
                    }
                    JSONObject val = (JSONObject) data.get(0);
                    // Each form field is first assigned directly and then passed to
                    // onFormFieldChanged under the same key with the same value, so the stored
                    // form and the change notice always agree.
                    BankInfoCallback.this.fragment.formData.salaryBankCode = val.getString("bankCode");
                    BankInfoCallback.this.fragment.formData.onFormFieldChanged("salaryBankCode", val.getString("bankCode"));
                    BankInfoCallback.this.fragment.formData.salaryBankName = val.getString("bankName");
                    BankInfoCallback.this.fragment.formData.onFormFieldChanged("salaryBankName", val.getString("bankName"));
                    BankInfoCallback.this.fragment.views.branchNameView.setText(val.getString("bankName"));
                    BankInfoCallback.this.fragment.views.nowBranchNameView.setText(val.getString("bankName"));
                    BankInfoCallback.this.fragment.views.nowBranchCodeView.setText(val.getString("bankCode"));
                    BankInfoCallback.this.fragment.views.nowProvinceView.setText(val.getString("bankProvince"));
                    BankInfoCallback.this.fragment.views.nowCityView.setText(val.getString("bankCity"));
                    // The branch section is only ever made visible here, after its text views are
                    // filled.
                    BankInfoCallback.this.fragment.views.branchInfoCollapse.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
