/*
 * Anonymous-style TypeToken subclass that keeps Map<String, FloatAdvertShowInfo> available to Gson
 * at runtime. The held MainActivity reference is never read here.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.pubModel.bean.FloatAdvertShowInfo;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

class FloatAdvertMapTypeTokenC extends TypeToken<Map<String, FloatAdvertShowInfo>> {
	final MainActivity activity;

	FloatAdvertMapTypeTokenC(MainActivity activity) {
		this.activity = activity;
	}
}
