/*
 * Runs when the user confirms saving a debit card in BankCardChangeFragment: it closes the
 * confirmation dialog and sends the card data, wrapped as debitB, to the server. Whether formData
 * already holds a debitCardApplyHId decides between the update request and the insert request. A
 * successful insert stores the returned ids in formData, so a later confirmation takes the update
 * path. Both paths call submitChange only after an ok reply, and a failure shows an upload-failed
 * toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomModal.CustomModal;

import java.util.HashMap;

class DebitCardSaveOnYes implements CustomModal.onYesOnclickListener {
    final BankCardChangeFragment owner;
    final CustomModal dialog;
    final JSONObject debitInfo;

    DebitCardSaveOnYes(BankCardChangeFragment owner, CustomModal dialog, JSONObject debitInfo) {
        this.owner = owner;
        this.dialog = dialog;
        this.debitInfo = debitInfo;
    }

    @Override
    public void onYesOnclick() {
        // The dialog is dismissed before the request starts, so it closes whatever the outcome.
        dialog.dismiss();
        final String message = "正在提交中";
        if (owner.formData.debitCardApplyHId != null) {
            RequestType requestType = RequestType.POST;
            String url = Urls.updateDebitCard.getValue();
            String workno = AppUtil2.getToken(owner.getActivity());
            // The double-brace form makes an anonymous JSONObject subclass that holds only debitB.
            JSONObject jsonData = new JSONObject() {{
                put("debitB", debitInfo);
            }};
            // The update passes null query parameters and sends debitInfo alone in the body.
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, message, true, requestType, url, null, jsonData, workno, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                @Override
                public void callback(boolean ok, String content, HttpJsonAsyncOptions options) {
                    if (ok) {
                        JSON.parseObject(content).getJSONObject("debitB");
                        owner.submitChange();
                    } else {
                        Toast.makeText(owner.getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            HttpJsonTask.launch(owner.getActivity(), options);
        } else {
            RequestType requestType = RequestType.POST;
            String url = Urls.insertDebitCard.getValue();
            String workno = AppUtil2.getToken(owner.getActivity());
            HashMap<String, Object> param = new HashMap<>();
            // The insert also sends deptNo from bankData and empNo from formData as query
            // parameters.
            param.put("deptNo", owner.bankData.deptNo);
            param.put("empNo", owner.formData.empNo);
            JSONObject jsonData = new JSONObject() {{
                put("debitB", debitInfo);
            }};
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, message, true, requestType, url, param, jsonData, workno, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean ok, String content, HttpJsonAsyncOptions options) {
                    if (ok) {
                        JSONObject jsonObject = JSON.parseObject(content).getJSONObject("debitB");
                        // Each id is assigned to its field and also reported through
                        // onFormFieldChanged. Both are set before submitChange runs, so it sees
                        // them.
                        owner.formData.debitCardApplyHId = jsonObject.getLong("debitCardApplyHId");
                        owner.formData.onFormFieldChanged("debitCardApplyHId", jsonObject.getLong("debitCardApplyHId"));
                        owner.formData.debitCardApplyBId = jsonObject.getLong("debitCardApplyBId");
                        owner.formData.onFormFieldChanged("debitCardApplyBId", jsonObject.getLong("debitCardApplyBId"));
                        owner.submitChange();
                    } else {
                        Toast.makeText(owner.getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            HttpJsonTask.launch(owner.getActivity(), options);
        }
    }
}
