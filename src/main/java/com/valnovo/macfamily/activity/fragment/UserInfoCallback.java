/*
 * Handles the reply of ProveOpenDetailFragment's login-user query. It turns loginUserInfo into an
 * Employee with Gson and copies seven of its fields onto the fragment for later use. It then
 * writes the user, phone, WeChat and employer views. The employer name is looked up in the
 * fragment's corporationColumns, so that list must already be loaded for the name to appear.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * Fills the certificate form with the logged-in user from the loginUserInfo object of the response.
 */
class UserInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    private final ProveOpenDetailFragment fragment;

    UserInfoCallback(ProveOpenDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject json = JSON.parseObject(result).getJSONObject("loginUserInfo");
            if (json != null) {
                // Date fields in the reply must follow yyyy-MM-dd'T'HH:mm:ss for Gson to read
                // them.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                fragment.employee = gson.fromJson(json.toJSONString(), new TypeToken<Employee>() {
                }.getType());
                fragment.empName = fragment.employee.getEmpName();
                fragment.corpNo = fragment.employee.getCorporation();
                fragment.mobilePhone = fragment.employee.getMobilePhone();
                fragment.weChatNo = fragment.employee.getWeChatNo();
                fragment.empNo = fragment.employee.getEmpNo();
                fragment.empSex = fragment.employee.getEmpSex();
                fragment.deptNo = fragment.employee.getDeptNo();

                // Shown as employee number, a dash and the name; e.g. number 1001 and name N give
                // 1001 - N.
                fragment.userView.setText(fragment.empNo + " - " + fragment.empName);
                fragment.phoneView.setText(fragment.mobilePhone != null ? fragment.mobilePhone : "暂无数据");
                fragment.weChatView.setText(fragment.weChatNo != null ? fragment.weChatNo : "暂无数据");
                // An empty or missing corporation shows the no-data text. A code with no match in
                // corporationColumns leaves employerView as it was.
                if (fragment.corpNo != null && !"".equals(fragment.corpNo)) {
                    for (int i = 0; i < fragment.corporationColumns.size(); i++) {
                        if (fragment.corpNo.equals(fragment.corporationColumns.get(i).getColumnValue())) {
                            fragment.employerView.setText(fragment.corporationColumns.get(i).getValueDesc());
                        }
                    }
                } else {
                    fragment.employerView.setText("暂无数据");
                }
            }
        }
    }
}
