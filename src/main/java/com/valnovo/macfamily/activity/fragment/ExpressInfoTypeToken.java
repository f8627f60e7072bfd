/*
 * A Gson type token that captures List<ExpressInfo>; its constructor ignores the callback.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.ExpressInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ExpressInfoTypeToken extends TypeToken<List<ExpressInfo>> {
	
	ExpressInfoTypeToken(ExpressInfoCallback callback) {}
}
