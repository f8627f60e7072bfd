/*
 * Gson type token for a map from string keys to FloatAdvertShowInfo. Subclassing keeps the generic
 * type available at runtime; the activity field is only held.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.pubModel.bean.FloatAdvertShowInfo;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

class FloatAdvertMapTypeTokenA extends TypeToken<Map<String, FloatAdvertShowInfo>> {
	final MainActivity activity;

	FloatAdvertMapTypeTokenA(MainActivity activity) {
		this.activity = activity;
	}
}
