/*
 * Handles the reply to a transfer save for InsuranceTransferFragment. On success, the server's
 * record replaces the fragment's insTransfer and the form is redrawn; on failure, Save is enabled
 * again so the user can retry.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.main.socialSecurity_healthcare.bean.InsTransfer;

class SaveTransferCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final InsuranceTransferFragment fragment;

    SaveTransferCallback(InsuranceTransferFragment insuranceTransferFragment) {
        fragment = insuranceTransferFragment;
    }

    @Override
    public void callback(boolean b, String jstr, HttpJsonAsyncOptions options) {
        if (b) {
            JSONObject jsonObject = JSON.parseObject(jstr).getJSONObject("insTransfer");
            // The saved record, including anything the server filled in, becomes the new baseline
            // for the fragment's change checks.
            fragment.insTransfer = JSON.parseObject(JSON.toJSONString(jsonObject), InsTransfer.class);
            // Marks the hosting activity's result as OK, so its caller can see that something was
            // saved.
            fragment.getActivity().setResult(Activity.RESULT_OK);
            Toast.makeText(fragment.getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
            fragment.saveButton.setEnabled(false);
            fragment.submitButton.setEnabled(true);
            // Runs last so the redraw, and the watchers it fires, compare against the new record.
            fragment.fillForm();
        } else {
            Toast.makeText(fragment.getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            fragment.saveButton.setEnabled(true);
            fragment.submitButton.setEnabled(false);
        }
    }
}
