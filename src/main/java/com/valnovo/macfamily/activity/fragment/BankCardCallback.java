/*
 * Fills the previous-bank-card section of BankCardChangeFragment from a card query response. On
 * success it reads the "empDebitCardInfo" array and converts it with Gson into EmpDebitCardInfo
 * objects. It then copies the first card's number, bank name and owner into fragment.formData,
 * reports each through onFormFieldChanged and shows each in the matching "before" view. Null
 * values and an empty list show the no-data text instead. The section becomes visible only when
 * the array key is present.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.EmpDebitCardInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.List;

class BankCardCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final BankCardChangeFragment fragment;

    BankCardCallback(BankCardChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String responseText, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject sJson = JSON.parseObject(responseText);
            // getJSONArray gives null when the key is absent; in that case nothing here changes
            // and the layout keeps its current visibility.
            JSON debitJson = sJson.getJSONArray("empDebitCardInfo");
            // The fastjson array is serialised again so that Gson can read dates in this pattern.
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");

            if (debitJson != null) {
                List<EmpDebitCardInfo> list = gson.fromJson(debitJson.toJSONString(), new TypeToken<List<EmpDebitCardInfo>>() {
                }.getType());

                if (list != null && list.size() > 0) {
                    // Only the first card is used; any further entries are ignored.
                    fragment.formData.previousBankCardNo = list.get(0).getCardNo();
                    fragment.formData.onFormFieldChanged("previousBankCardNo", list.get(0).getCardNo());
                    fragment.views.beforeCardNumberView.setText(
                            fragment.formData.previousBankCardNo == null ? "暫無數據" : fragment.formData.previousBankCardNo);

                    fragment.formData.previousBankName = list.get(0).getBankName();
                    fragment.formData.onFormFieldChanged("previousBankName", list.get(0).getBankName());
                    fragment.views.beforeCardNameView.setText(
                            fragment.formData.previousBankName == null ? "暫無數據" : fragment.formData.previousBankName);

                    fragment.formData.previousBankCardOwner = list.get(0).getEmpName();
                    fragment.formData.onFormFieldChanged("previousBankCardOwner", list.get(0).getEmpName());
                    fragment.views.beforeUserNameView.setText(
                            fragment.formData.previousBankCardOwner == null ?
                                    "暫無數據" : fragment.formData.previousBankCardOwner);
                } else {
                    fragment.views.beforeCardNumberView.setText("暫無數據");
                    fragment.views.beforeCardNameView.setText("暫無數據");
                    fragment.views.beforeUserNameView.setText("暫無數據");
                }

                // Shown for both a filled list and an empty one.
                fragment.views.pastBankInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
