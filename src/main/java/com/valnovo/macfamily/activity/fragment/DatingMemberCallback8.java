/*
 * Turns the reply of a dating-member request into the fragment's member and shows it. On success
 * it parses the body with fastjson and takes the "datingMember" object. It maps that object to
 * DatingMember with a Gson set to the yyyy-MM-dd'T'HH:mm:ss date pattern, then calls bindMember.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;

import text.JsonHelper;

class DatingMemberCallback8
  implements HttpJsonAsyncOptions.HttpJsonOptionsCallback
{
  final DatingMemberFragment2 fragment;

  DatingMemberCallback8(DatingMemberFragment2 fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void callback(boolean sucess, String responseText, HttpJsonAsyncOptions httpJsonOptions)
  {
    if (sucess) {
      JSONObject jsonObject = JSON.parseObject(responseText);
      Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
      JSONObject jsonObject2 = jsonObject.getJSONObject("datingMember");
      // A failed request or a reply without "datingMember" leaves member and the views as they
      // were.
      if (jsonObject2 != null) {
        this.fragment.member = gson.fromJson(jsonObject2.toJSONString(), DatingMember.class);
        this.fragment.bindMember();
      }
    }
  }
}
