/*
 * Handles the reply to a member lookup made by DatingMemberFragment. On success it parses the
 * datingMember object into the fragment's member field. When the member is not marked married, it
 * sends a POST that records interest in that member's employee number, and it then binds the data.
 * On failure it shows a toast and closes the host activity. The fragment must still be attached,
 * because getActivity() supplies the toast context, the token and the task builder.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.google.gson.Gson;

import common.shared.support.util.CommonUtils;

class DatingMemberLoadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback{
    final DatingMemberFragment owner;

    DatingMemberLoadCallback(DatingMemberFragment datingMemberFragment) {
        owner = datingMemberFragment;
    }

    @Override
    public void callback(boolean booleanParam, String results, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (booleanParam) {
            JSONObject jsonObject;
            Gson gson;
            jsonObject = JSON.parseObject(results);
            gson = CommonUtils.createGson("yyyy-MM-dd'T'HH:mm:ss");
            jsonObject = jsonObject.getJSONObject("datingMember");
            // A reply without datingMember binds nothing and leaves the activity open.
            if (jsonObject != null) {
                owner.member = gson.fromJson(jsonObject.toJSONString(), DatingMember.class);
                boolean flag;
                DatingMemberFragment fragment;
                // A null isMarried counts as "0". Only the exact value "1" skips the interest
                // request; "0", null or any other value sends it.
                if ("1".equals((owner.member.getIsMarried() != null ? owner.member.getIsMarried() : "0"))) {
                    flag = false;
                } else {
                    flag = true;
                }
                if (flag) {
                    fragment = owner;
                    String s = fragment.member.getEmpNo();
                    HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(fragment.getActivity());
                    builder.usePost();
                    builder.setUrl(Urls.insertInterestInfoForLookedMe.getValue());
                    builder.setToken(AppUtil2.getToken(fragment.getActivity()));
                    builder.addParam("interestEmpNo", (Object) s);
                    // The interest request's reply goes to EmptyOptionsCallback, so nothing here
                    // waits on it.
                    builder.setCallback(new EmptyOptionsCallback(fragment));
                    builder.execute();
                }
                // bindData runs whether or not the interest request was sent, and before that
                // request returns.
                owner.bindData();
            }
        } else {
            Toast.makeText(owner.getActivity(), "暂无法查询该员工信息", Toast.LENGTH_SHORT).show();
            owner.getActivity().finish();
        }
    }

}
