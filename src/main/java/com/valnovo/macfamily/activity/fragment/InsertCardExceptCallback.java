/*
 * Callback for the first save of a CardExceptionApplyBFragment form. On failure it clears saved
 * and shows a toast. On success it takes the stored "cardExcept" object, copies its ids, status
 * and number onto the fragment, marks the form saved, reports result 1 and refreshes the buttons.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.CardException;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.StatusUtil;
import com.google.gson.Gson;

/**
 * The first save of a new punch-card exception form: the stored form (with its number and ids)
 * becomes the form on screen, which can then be submitted.
 */
class InsertCardExceptCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CardExceptionApplyBFragment owner;
    final Gson gson;

    InsertCardExceptCallback(CardExceptionApplyBFragment owner, Gson gson) {
        this.owner = owner;
        this.gson = gson;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (!success) {
            owner.saved = false;
            Toast.makeText(owner.getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject stored = JSON.parseObject(result).getJSONObject("cardExcept");
        if (stored != null) {
            // The stored copy replaces the form object, so the chosen exception type is kept first
            // and put back afterwards; without this, the type would be whatever the reply holds.
            String exceptionTypeNo = owner.cardException.getExceptionTypeNo();
            owner.cardException = gson.fromJson(stored.toJSONString(), CardException.class);
            owner.cardException.setExceptionTypeNo(exceptionTypeNo);
            owner.hId = owner.cardException.getCardExceptApplyHId();
            owner.bId = owner.cardException.getCardExceptApplyBId();
            // status feeds the label set just below, through StatusUtil.
            owner.status = owner.cardException.getCardExceptApplyStatus();
            owner.orderNoView.setText(owner.cardException.getCardExceptApplyNo());
            owner.statusView.setText(StatusUtil.getStatusName(owner.status));
            // The attachment area is shown only once the form has an affix group number.
            if (owner.cardException.getAffixGroupNo() != null) {
                owner.attachLayout.setVisibility(View.VISIBLE);
            }
        }
        owner.saved = true;
        owner.putResult(1);
        Toast.makeText(owner.getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
        owner.updateButtons();
    }
}
