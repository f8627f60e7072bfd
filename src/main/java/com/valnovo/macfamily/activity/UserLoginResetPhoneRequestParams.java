/*
 * Request body for resetting the phone number. It carries the activity's phone and employee
 * number, plus a sign value built from the seed, a fixed key and the phone, then encoded by
 * PasswordEncoder with length argument 32.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.util.PasswordEncoder;

class UserLoginResetPhoneRequestParams extends JSONObject {
	final UserLoginResetPhoneActivity activity;
	final String signSeed;

	UserLoginResetPhoneRequestParams(UserLoginResetPhoneActivity activity, String signSeed) {
		this.activity = activity;
		this.signSeed = signSeed;
		put("telphone", activity.phone);
		put("userNo", activity.empNo);
		// request signature over the seed, the signing key and the phone number
		String sign = signSeed + "SIGN_KEY_PLACEHOLDER" + activity.phone;
		// The order of the concatenation is seed, then key, then phone; any other order gives a
		// different input to the encoder.
		put("sign", PasswordEncoder.encode(sign, 32));
	}
}
