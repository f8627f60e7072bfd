/*
 * Handles a group-member list reply. It parses the "members" array into Employee objects and
 * appends them to the owner's members list. It also sets the title to the group name plus the
 * count, then refreshes the list adapter.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import text.JsonHelper;

class EmployeeListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final GroupMemberFragment owner;

    EmployeeListCallback(GroupMemberFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(final boolean isSuccess, final String result, final HttpJsonAsyncOptions options) {
        if (isSuccess) {
            JSONObject entityJson = JSON.parseObject(result);
            JSONArray list = entityJson.getJSONArray("members");
            // A reply without "members" changes nothing. An empty array hides the title but still
            // refreshes the adapter.
            if (list != null) {
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                List<Employee> member = gson.fromJson(list.toJSONString(), new TypeToken<List<Employee>>() {
                }.getType());
                if (member.size() > 0) {
                    // With groupName "A" and 3 members, the title reads "A(3人)". The count covers
                    // only this reply.
                    owner.titleText.setText(owner.groupName + "(" + member.size() + "人)");
                    owner.titleText.setVisibility(View.VISIBLE);
                } else {
                    owner.titleText.setVisibility(View.GONE);
                }
                // Rows are appended, so calling this twice without clearing members leaves
                // duplicate entries.
                owner.members.addAll(member);
                ((BaseAdapter) owner.memberList.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
