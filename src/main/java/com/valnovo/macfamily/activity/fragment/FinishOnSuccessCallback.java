/*
 * Callback for a WorkflowConfirmFragment2 request. On success it casts the fragment's context to
 * an Activity, sets RESULT_OK and finishes it. On failure it shows the errormessage field of the
 * response as a toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class FinishOnSuccessCallback implements
        HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WorkflowConfirmFragment2 fragment;

    FinishOnSuccessCallback(WorkflowConfirmFragment2 WorkflowConfirmFragment2) {
        this.fragment = WorkflowConfirmFragment2;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            ((Activity) this.fragment.context).setResult(Activity.RESULT_OK);
            ((Activity) this.fragment.context).finish();
        } else {
            // The failure text is parsed as a JSON object, and the toast uses
            // MainActivity.instance as its context rather than the fragment's.
            JSONObject jsonobject = JSON.parseObject(result);
            Toast.makeText(MainActivity.instance,
                    jsonobject.getString("errormessage"),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
