/*
 * Turns a successful member-lookup reply into a DatingMember for a DatingMessageFragment. It reads
 * the datingMember object and converts it with a Gson set to the yyyy-MM-dd'T'HH:mm:ss date
 * format, stores it in the owner's member field and then asks the owner to bind its views.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;

import text.JsonHelper;

class DatingMemberCallback4 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final DatingMessageFragment owner;
	
	DatingMemberCallback4(DatingMessageFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
		if (success) {
			JSONObject jsonObject = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONObject memberJson = jsonObject.getJSONObject("datingMember");
            // A reply without datingMember, or a failed request, leaves the owner's current member
            // and its views unchanged.
            if (memberJson != null)
            {
            	owner.member = gson.fromJson(memberJson.toJSONString(), DatingMember.class);
            	owner.bindMemberView();
            }
            
		}
    }
}
