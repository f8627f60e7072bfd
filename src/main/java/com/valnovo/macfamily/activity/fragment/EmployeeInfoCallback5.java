/*
 * Handles the employee-info response for MaritalInfoFragment. On success it takes the "emp" object
 * from the JSON body and deserializes it with Gson, using a dated pattern, into the fragment's
 * employee field. On failure it shows a dialog that cannot be cancelled, and its only button
 * closes the activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import shared.code.common.helpers.CommonHelper;

class EmployeeInfoCallback5 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MaritalInfoFragment fragment;

    EmployeeInfoCallback5(MaritalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean result, String msg, HttpJsonAsyncOptions options) {
        if (result) {
            // fastjson pulls out the "emp" object, then Gson converts it so that date fields are
            // parsed with the given pattern.
            com.alibaba.fastjson.JSONObject resultJson = JSON.parseObject(msg);
            JSON emp = resultJson.getJSONObject("emp");
            // If the response has no "emp" object, fragment.employee keeps its previous value.
            if (emp != null) {
                Gson gson = CommonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                fragment.employee = gson.fromJson(emp.toJSONString(), new TypeToken<Employee>() {
                }.getType());
            }
        } else {
            // Because of setCancelable(false), the back key cannot dismiss this dialog. Confirming
            // dismisses it and finishes the activity.
            new AlertDialog.Builder(fragment.getActivity()).setMessage("个人信息获取异常").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    fragment.getActivity().finish();
                }
            }).setCancelable(false).create().show();
        }
    }
}
