/*
 * Result callback that opens FragmentWorkflowActivity for form number HRM002-FJZJ-NEW once
 * MiscUtils reports a result. It passes the application number, the employee as a fastjson string,
 * the hId and the status, all taken from the form fragment. The result value itself is never read.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.activity.FragmentWorkflowActivity;
import com.valnovo.macfamily.util.MiscUtils;

/**
 * After the sign department check, the saved punch-card exception form goes to the workflow
 * screen; its result (request 2) closes the form.
 */
class CardExceptSubmitCallback implements MiscUtils.ResultCallback {
    final CardExceptionApplyBFragment owner;

    CardExceptSubmitCallback(CardExceptionApplyBFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        Intent intent = new Intent(owner.getActivity(), FragmentWorkflowActivity.class);
        intent.putExtra("OrderNo", owner.cardException.getCardExceptApplyNo());
        intent.putExtra("EmployeeStr", JSON.toJSONString(owner.employee));
        // cardException and hId must already be set on the fragment, as both are dereferenced
        // here.
        intent.putExtra("HId", owner.hId.toString());
        intent.putExtra("FormNo", "HRM002-FJZJ-NEW");
        intent.putExtra("status", owner.status);
        owner.startActivityForResult(intent, 2);
    }
}
