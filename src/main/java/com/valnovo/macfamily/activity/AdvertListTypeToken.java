/*
 * Subclassing TypeToken keeps the List<Advert> type argument at run time, so Gson can read a JSON
 * array into a list of Advert.
 */
package com.valnovo.macfamily.activity;

import com.google.gson.reflect.TypeToken;
import com.valnovo.macfamily.pubModel.bean.Advert;

import java.util.List;

class AdvertListTypeToken extends TypeToken<List<Advert>> {
	final MainActivity activity;

	AdvertListTypeToken(MainActivity activity) {
		this.activity = activity;
	}
}
