/*
 * Parses the logged-in employee's profile, copies its fields onto EmployeeInfoFragment, and fills
 * the name, mobile, WeChat and corporation views. The corporation code is resolved to a display
 * name through the fragment's corporationColumns list, so that list must be loaded before this
 * callback runs.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

class LoginUserInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    private final EmployeeInfoFragment fragment;

    LoginUserInfoCallback(EmployeeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject json = JSON.parseObject(result);
            json = json.getJSONObject("loginUserInfo");
            if (json != null) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                // A response without "loginUserInfo" skips everything below, leaving the
                // fragment's fields and views as they were.
                fragment.employee = gson.fromJson(json.toJSONString(),
                        new TypeToken<Employee>() {
                        }.getType());
                fragment.empName = fragment.employee.getEmpName();
                fragment.corpNo = fragment.employee.getCorporation();
                fragment.mobileNo = fragment.employee.getMobilePhone();
                fragment.weChatNo = fragment.employee.getWeChatNo();
                fragment.empNo = fragment.employee.getEmpNo();
                fragment.partnerSexFlag = fragment.employee.getEmpSex();

                // Name is shown as "empNo - empName". A null part prints as the text "null".
                fragment.userName.setText(
                        fragment.empNo + " - " + fragment.empName);
                // A null mobile or WeChat number shows "暂无数据" ("no data").
                fragment.mobileText.setText(fragment.mobileNo != null
                        ? fragment.mobileNo : "暂无数据");
                fragment.weChatText.setText(fragment.weChatNo != null
                        ? fragment.weChatNo : "暂无数据");
                fragment.deptNo = fragment.employee.getDeptNo();
                // A null or empty corporation code shows "暂无数据". Otherwise the code is looked up.
                if (fragment.corpNo != null && !"".equals(fragment.corpNo)) {
                    // The loop does not stop at a match, so with duplicate column values the last
                    // match wins. With no match, corpInfo keeps its previous text.
                    for (int i = 0; i < fragment.corporationColumns.size(); i++) {
                        if (fragment.corpNo
                                .equals(fragment.corporationColumns.get(i)
                                        .getColumnValue())) {
                            fragment.corpInfo
                                    .setText(fragment.corporationColumns.get(i)
                                            .getValueDesc());
                        }
                    }
                } else {
                    fragment.corpInfo.setText("暂无数据");
                }
            }
        }
    }
}
