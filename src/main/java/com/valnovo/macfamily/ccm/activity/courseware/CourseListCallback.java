/*
 * Handles the category request's reply. It parses the JSON, maps its classList array to
 * CoursewareClass objects, swaps them into the fragment's adapter list and tells the adapter to
 * redraw. On a failed request, or when classList is absent, the list is left untouched.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.CoursewareClass;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.google.gson.GsonBuilder;

import java.util.List;

class CourseListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final CategoryFragment categoryFragment;
	
	CourseListCallback(CategoryFragment categoryFragment) {
		super();
		this.categoryFragment = categoryFragment;
	}

	@Override
	public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
		if(success) {
			JSONObject json = JSON.parseObject(result);
			// A missing key yields null, which skips the update.
			JSONArray classList = json.getJSONArray("classList");
			if(classList != null) {
				new GsonBuilder()
		        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
		        .create();
				// Re-serialises the array and parses it again as typed objects, turning each
				// element into a CoursewareClass.
				List<CoursewareClass> datas = JSON.parseArray(JSON.toJSONString(classList), CoursewareClass.class);
				ListAdapter tmp = categoryFragment.categoryListView.getAdapter();
				CategoryFragment.CategoryAdapter categoryAdapter = (CategoryFragment.CategoryAdapter)tmp;
				// The list is replaced rather than appended to, so a repeated request shows each
				// class only once.
				if(!categoryAdapter.getItems().isEmpty()) {
					categoryAdapter.getItems().clear();
				}
				categoryAdapter.getItems().addAll(datas);
				categoryAdapter.notifyDataSetChanged();
			}
		}
	}
}
