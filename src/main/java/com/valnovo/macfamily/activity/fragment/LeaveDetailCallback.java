/*
 * Loads a card-exception record from the server reply into CardExceptionApplyFragment. On success
 * it unwraps objects, then Result, then CardException, and copies fields into formData under the
 * form's own keys. It then starts the attachment download, adds display fields to each approval
 * node and stores the nodes. Finally it hides the loading layout and calls fillForm, so the form
 * sees the filled data.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class LeaveDetailCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CardExceptionApplyFragment fragment;

    LeaveDetailCallback(CardExceptionApplyFragment cardExceptionApplyFragment) {
        this.fragment = cardExceptionApplyFragment;
    }

    @Override
    public void callback(final boolean success, final String body, HttpJsonAsyncOptions taskOptions) {
        // The no-argument Handler binds to the looper of the thread that calls callback. The work
        // therefore runs in a later pass of that thread's message loop, not inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(body);
                    // "objects" holds a JSON string rather than an object, so it is parsed a
                    // second time.
                    JSONObject mess = JSON.parseObject(jsonObject.getString("objects"));
                    JSONObject result = mess.getJSONObject("Result");
                    JSONObject leaveApply = result.getJSONObject("CardException");
                    fragment.formData.put("eaeno", leaveApply.getString("eaeno"));
                    fragment.formData.put("empNo", leaveApply.getString("eaeemp"));
                    fragment.formData.put("empName", leaveApply.getString("empnam"));
                    // The department shown is ownerDept and dptno joined with no separator.
                    fragment.formData.put("ownerDept", leaveApply.getString("ownerDept")+leaveApply.getString("dptno"));
                    fragment.formData.put("workDate", leaveApply.getString("eaedate"));
                    fragment.formData.put("reasonName", leaveApply.getString("eaetype"));
                    fragment.formData.put("eaeoffdutytime", leaveApply.getString("eaeoffdutytime"));
                    fragment.formData.put("otherDesc", leaveApply.getString("eaecause"));
                    fragment.formData.put("attachmentId", leaveApply.getString("attachmentId"));
                    fragment.downAttachmentById(leaveApply.getString("attachmentId"));
                    JSONArray approveNodes = leaveApply.getJSONArray("leaveApplySignList");
                    if (approveNodes != null) {
                        for (int i = 0; i < approveNodes.size(); i++) {
                            JSONObject jsonObject1 = approveNodes.getJSONObject(i);
                            // Each node gets two extra keys: aPPROVE_LEVEL from srecsignnode, and
                            // emp_Name as name, dash and state. For example, empname "A" and state
                            // "B" give "A - B".
                            jsonObject1.put("aPPROVE_LEVEL", jsonObject1.getString("srecsignnode"));
                            jsonObject1.put("emp_Name", jsonObject1.getString("empname") + " - "+jsonObject1.getString("state"));
                        }
                    }
                    // Stored even when null, which happens when the reply has no
                    // leaveApplySignList.
                    fragment.approveNodes = approveNodes;
                    fragment.viewHolder.loadingLayout.setVisibility(View.GONE);
                    // Called last, after formData and approveNodes have been set.
                    fragment.fillForm();
                }
            }
        });
    }
}
