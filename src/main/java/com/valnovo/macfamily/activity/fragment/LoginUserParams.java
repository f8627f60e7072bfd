/*
 * A fastjson object filled at construction with the given user's idNumber under "idNumber"; a null
 * loginUser fails in the constructor.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.LoginUser;

class LoginUserParams extends JSONObject
{
  final LoginUser user;

  LoginUserParams(UserLoginFragment fragment, LoginUser loginUser)
  {
    this.user = loginUser;
    put("idNumber", this.user.getIdNumber()); }
}
