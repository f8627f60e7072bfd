/*
 * Handles the server reply to the agreement request sent from SalarySpecificationFragment: on
 * success it saves the agreement locally, reports RESULT_OK to the host activity and closes it.
 */
package com.valnovo.macfamily.salary.detail;

import android.app.Activity;
import android.widget.Toast;

import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;

class AgreeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback{

    final SalarySpecificationFragment fragment;

    AgreeCallback(SalarySpecificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
        if (success) {
            try {
                AppUtil2.setAgreeEsalary(fragment.getActivity(), true);
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
            } catch (Exception e) {
                // Reached when any step above throws, for instance if the fragment is no longer
                // attached and getActivity() returns null; a failed request does nothing here.
                Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
