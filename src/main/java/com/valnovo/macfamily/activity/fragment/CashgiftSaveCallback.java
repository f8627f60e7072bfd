/*
 * Saves a cash-gift application and handles the server's reply, moving the MaritalInfoFragment
 * from editing into the submit-ready state. On success it turns the returned "cashgiftB" object
 * into a CashgiftApplyB with the fragment's Gson, refills the form and stores the record's ids on
 * the fragment. On failure it shows the server's error and lets the user save again. The save and
 * submit buttons are always switched together, so only one of them is active at a time.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.CashgiftApplyB;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

class CashgiftSaveCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MaritalInfoFragment fragment;
    final Gson gson;

    CashgiftSaveCallback(MaritalInfoFragment fragment, Gson gson) {
        this.fragment = fragment;
        this.gson = gson;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            com.alibaba.fastjson.JSONObject cashgiftJson = JSON.parseObject(result).getJSONObject("cashgiftB");
            // A successful reply without "cashgiftB" changes nothing: the buttons, the flags and
            // the activity result all stay as they were.
            if (cashgiftJson != null) {
                this.fragment.applyBean = ((CashgiftApplyB) this.gson.fromJson(cashgiftJson.toJSONString(), new TypeToken<CashgiftApplyB>() {
                }.getType()));
                this.fragment.fillFormData();
                // The form number and both ids are copied from the saved bean, so that later
                // actions on the fragment point to the stored record.
                this.fragment.formNo = this.fragment.applyBean.getFormNo();
                this.fragment.applyHId = this.fragment.applyBean.getCashgiftApplyHId();
                this.fragment.applyBId = this.fragment.applyBean.getCashgiftApplyBId();
                this.fragment.saveButton.setEnabled(false);
                this.fragment.submitButton.setEnabled(true);
                Toast.makeText(this.fragment.getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                // After a save the form counts as unchanged and validation is skipped, so leaving
                // the screen does not prompt for the same data again.
                this.fragment.isUnchanged = true;
                this.fragment.skipValidation = true;
                // RESULT_OK tells the calling activity that a record was saved, even if the user
                // then leaves without submitting.
                this.fragment.getActivity().setResult(Activity.RESULT_OK);
            }
        } else {
            String errorMessage = JSON.parseObject(result).getString("errormessage");
            Toast.makeText(this.fragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            // The form stays "changed" after a failure, so the unsaved edits are still treated as
            // pending.
            this.fragment.isUnchanged = false;
            this.fragment.saveButton.setEnabled(true);
            this.fragment.submitButton.setEnabled(false);
        }
    }
}
