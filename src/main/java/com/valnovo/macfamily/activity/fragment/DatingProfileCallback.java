/*
 * Loads a dating member profile into DatingInfoEditFragment. On a successful reply that holds a
 * datingMember object, it re-serializes that object and maps it through
 * JsonHelper.gsonWithDateFormat with the yyyy-MM-dd'T'HH:mm:ss pattern. It stores the result as
 * the fragment's member and calls fillMemberInfo. Failures or a missing object leave the fragment
 * untouched.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import text.JsonHelper;

class DatingProfileCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingInfoEditFragment fragment;

    DatingProfileCallback(DatingInfoEditFragment datingInfoEditFragment) {
        this.fragment = datingInfoEditFragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject memberObject = jsonObject.getJSONObject("datingMember");
            if (memberObject != null) {
                this.fragment.member = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss").fromJson(memberObject.toJSONString(), DatingMember.class);
                this.fragment.fillMemberInfo();
            }
        }
    }
}
