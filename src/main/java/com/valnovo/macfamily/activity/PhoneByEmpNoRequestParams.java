/*
 * Request description for looking up a phone number by employee number: a GET to the
 * getPhoneByEmpNo path with the activity's empNo appended to the query, plus an empty json value.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSONObject;

class PhoneByEmpNoRequestParams extends JSONObject {
	final UserLoginGetPhoneActivity activity;

	PhoneByEmpNoRequestParams(UserLoginGetPhoneActivity activity) {
		this.activity = activity;
		put("name", "hrInterface/personBasic/getPhoneByEmpNo?empNo=" + activity.empNo);
		put("type", "GET");
		put("json", "");
	}
}
