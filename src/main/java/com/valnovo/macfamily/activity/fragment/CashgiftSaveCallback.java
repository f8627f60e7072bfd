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

    CashgiftSaveCallback(MaritalInfoFragment paramCashgiftApplyFragment, Gson paramGson) {
        this.fragment = paramCashgiftApplyFragment;
        this.gson = paramGson;
    }

    @Override
    public void callback(boolean paramBoolean, String paramString, HttpJsonAsyncOptions paramHttpJsonAsyncOptions) {
        if (paramBoolean) {
            com.alibaba.fastjson.JSONObject localJSONObject = JSON.parseObject(paramString).getJSONObject("cashgiftB");
            if (localJSONObject != null) {
                this.fragment.applyBean = ((CashgiftApplyB) this.gson.fromJson(localJSONObject.toJSONString(), new TypeToken<CashgiftApplyB>() {
                }.getType()));
                this.fragment.fillFormData();
                this.fragment.formNo = this.fragment.applyBean.getFormNo();
                this.fragment.applyHId = this.fragment.applyBean.getCashgiftApplyHId();
                this.fragment.applyBId = this.fragment.applyBean.getCashgiftApplyBId();
                this.fragment.saveButton.setEnabled(false);
                this.fragment.submitButton.setEnabled(true);
                Toast.makeText(this.fragment.getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                this.fragment.isUnchanged = true;
                this.fragment.skipValidation = true;
                this.fragment.getActivity().setResult(Activity.RESULT_OK);
            }
        } else {
            String str = JSON.parseObject(paramString).getString("errormessage");
            Toast.makeText(this.fragment.getActivity(), str, Toast.LENGTH_SHORT).show();
            this.fragment.isUnchanged = false;
            this.fragment.saveButton.setEnabled(true);
            this.fragment.submitButton.setEnabled(false);
        }
    }
}
