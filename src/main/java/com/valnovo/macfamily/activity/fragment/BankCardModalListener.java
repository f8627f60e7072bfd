/*
 * Builds and shows a two-button notice dialog once LanguageTranslator returns a batch of
 * translations. The title, message and button labels are each looked up in that result, and the
 * Chinese source text serves as the key. Neither button does anything except close the dialog.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.view.CustomModal.CustomModal;

class BankCardModalListener implements LanguageTranslator.BatchResultCallback {
    final BankCardChangeFragment fragment;

    BankCardModalListener(BankCardChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(JSONObject result) {
        // The modal is created on the fragment's host activity, so the fragment must still be
        // attached when the translation result arrives.
        final CustomModal modal = new CustomModal(this.fragment.getActivity(), R.style.CustomModal);
        modal.setTitle(LanguageTranslator.getStringOrEmpty(result, "温馨提示"));
        modal.setMessage(LanguageTranslator.getStringOrEmpty(result, "您本次提交银行卡信息为发薪使用，请提交本人身份證開戶的银行卡信息，谢谢!"));

        modal.setYesOnclickListener(LanguageTranslator.getStringOrEmpty(result, "确定"),
                new CustomModal.onYesOnclickListener() {
                    @Override
                    public void onYesOnclick() {
                        // Confirming and cancelling behave the same way: each simply dismisses the
                        // dialog.
                        modal.dismiss();
                    }
                });
        modal.setNoOnclickListener(LanguageTranslator.getStringOrEmpty(result, "取消"),
                new CustomModal.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        modal.dismiss();
                    }
                });
        modal.show();
    }
}
