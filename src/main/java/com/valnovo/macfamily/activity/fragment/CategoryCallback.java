/*
 * Handles the category-list response for LibraryAllElebookFragment. On success it rebuilds the
 * shared categories list in place from the bkCategoryList array, adds a fixed entry, and tells the
 * adapter to redraw. On failure the list and the adapter are left untouched.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.librarybean.BkCategory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class CategoryCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	CategoryCallback(LibraryAllElebookFragment fragment, List categories, LibraryAllElebookFragment.CategoryAdapter categoryAdapter) {
		this.categories = categories;
		this.adapter = categoryAdapter;
	}

	@Override
	public void callback(boolean success, String resultStr, HttpJsonAsyncOptions options) {
		if (success) {
			JSONObject result = JSON.parseObject(resultStr);
			Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
			JSONArray catJsonArray = result.getJSONArray("bkCategoryList");
			// The list is cleared before the null check, so a response without bkCategoryList
			// leaves the list holding only the fixed entry.
			categories.clear();
			if (catJsonArray != null) {
				List<BkCategory> bkCtList = gson.fromJson(catJsonArray.toJSONString(), new TypeToken<List<BkCategory>>(){}.getType());
				categories.addAll(bkCtList);
			}
			BkCategory bkCt = new BkCategory("", "全部类别", null, null);
			// Index 0 keeps the entry labelled 全部类别, whose first field is empty, at the top of the
			// list.
			categories.add(0, bkCt);
			adapter.notifyDataSetChanged();
		}
	}

	final List categories;
	final LibraryAllElebookFragment.CategoryAdapter adapter;
}
