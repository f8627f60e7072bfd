/*
 * Handles the reply to a dating-member lookup for DatingMemberCardFragment. A datingMember object
 * in the reply is stored on the fragment and shown, while a failed request or a reply without one
 * shows the same not-found toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class DatingMemberCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingMemberCardFragment owner;

    DatingMemberCallback2(DatingMemberCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean ok, String content, HttpJsonAsyncOptions options) {
        if (ok) {
            JSONObject jobj = JSONObject.parseObject(content);
            jobj = jobj.getJSONObject("datingMember");
            if (jobj != null) {
                // The object goes through a JSON string so fastjson maps it onto the DatingMember
                // bean. bindMemberInfo reads this field, so it must be assigned first.
                owner.datingMember = JSONObject.parseObject(JSONObject.toJSONString(jobj), DatingMember.class);
                owner.bindMemberInfo();
            } else {
                Toast.makeText(owner.getActivity(), "該會員不存在", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner.getActivity(), "該會員不存在", Toast.LENGTH_SHORT).show();
        }
    }
}
