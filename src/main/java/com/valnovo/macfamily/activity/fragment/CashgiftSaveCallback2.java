/*
 * Handles the reply to saving a marital-info cashgift application. On success with a cashgiftB
 * object, it rebuilds the fragment's applyBean from that JSON with the Gson passed in, re-enables
 * save and submit, shows a toast and marks the fragment unchanged. On failure it marks it changed
 * and leaves only save enabled.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.CashgiftApplyB;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

class CashgiftSaveCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MaritalInfoFragment fragment;
    final Gson gson;

    CashgiftSaveCallback2(MaritalInfoFragment cashgiftApplyFragment, Gson gson) {
        this.fragment = cashgiftApplyFragment;
        this.gson = gson;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject applyBObject = jsonObject.getJSONObject("cashgiftB");
            // A successful reply without cashgiftB returns without touching the buttons, the
            // result or the isUnchanged flag.
            if (applyBObject != null) {
                this.fragment.applyBean = (CashgiftApplyB) this.gson.fromJson(applyBObject.toJSONString(), new TypeToken<CashgiftApplyB>() {
                }.getType());
                this.fragment.saveButton.setEnabled(true);
                this.fragment.submitButton.setEnabled(true);
                Toast.makeText(this.fragment.getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                // RESULT_OK lets the caller know the data changed.
                this.fragment.getActivity().setResult(Activity.RESULT_OK);
                this.fragment.isUnchanged = true;
                return;
            }
            return;
        }
        // On failure submit is disabled while save stays enabled, so submitting needs a successful
        // save first.
        this.fragment.isUnchanged = false;
        this.fragment.saveButton.setEnabled(true);
        this.fragment.submitButton.setEnabled(false);
    }
}
