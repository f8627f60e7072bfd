/*
 * Handles the server's reply to an approver lookup by employee number for a
 * WorkflowConfirmFragment, turning the returned employee into the single sign actor of the
 * selected workflow model. On success with an "emp" object it clears the search box, hides the
 * sign layout, builds a WfModelActor from the reply's mail address and name plus the number given
 * at construction, assigns it to each model whose id equals the fragment's selectedModelId, and
 * refreshes the step list. A reply without "emp" shows a dialog, and a failed request shows a
 * short toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback;
import com.valnovo.macfamily.bean.WfModelActor;
import com.valnovo.macfamily.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

class ApproverLookupCallback implements HttpJsonOptionsCallback {
        final WorkflowConfirmFragment fragment;
        /**
         * The actor's number comes from here rather than from the reply, so it must be the number
         * that was searched for.
         */
        private String empNo;

        ApproverLookupCallback(WorkflowConfirmFragment fragment, String empNo) {
            this.fragment = fragment;
            this.empNo = empNo;
        }

        @Override
        public void callback(boolean state, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
            if (state) {
                JSONObject jsonObject = JSON.parseObject(result);
                jsonObject = jsonObject.getJSONObject("emp");
                // A reply without an "emp" object means no employee has that number; the dialog's
                // button clears the input and restores the hint before dismissing.
                if (jsonObject == null || "".equals(jsonObject)) {
                    new CustomDialog.Builder(fragment.getActivity()).setTitle("提示").setMessage("      此工号不存在，请重新输入！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.searchEdit.setText("");
                            fragment.searchEdit.setHint("请输入审核人工号");
                            dialog.dismiss();
                        }
                    }).create().show();
                } else {
                    fragment.signLayout.setVisibility(View.GONE);
                    fragment.searchEdit.setText("");
                    fragment.searchEdit.setHint("请输入审核人工号");
                    String mailAddress = jsonObject.getString("mailAddress");
                    String empName = jsonObject.getString("empName");
                    // An employee with no name returns after the input was already cleared and the
                    // layout hidden, so no actor is set and the step list is not refreshed.
                    if (empName == null || "".equals(empName))
                        return;
                    WfModelActor wfModelActor = new WfModelActor();
                    wfModelActor.setActorEmpEmail(mailAddress);
                    wfModelActor.setActorEmpName(empName);
                    wfModelActor.setActorEmpNo(empNo);
                    // A new list is built on each lookup, so the found approver replaces any
                    // earlier sign actors instead of being appended.
                    List<WfModelActor> signActores = new ArrayList<>();
                    signActores.add(wfModelActor);

                    if (fragment.allModels != null && fragment.allModels.size() > 0) {
                        for (int i = 0; i < fragment.allModels.size(); i++) {
                            // Every model with a matching id receives this same list instance.
                            if (fragment.allModels.get(i).getModelId().equals(fragment.selectedModelId))
                                fragment.allModels.get(i).setSignActores(signActores);
                        }
                    }
                    fragment.refreshStepList();
                }
            } else {
                Toast.makeText(fragment.getActivity(), "查询审核人信息失败", Toast.LENGTH_SHORT).show();
            }
        }
}
