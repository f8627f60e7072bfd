/*
 * Loads the options for DatingSearchFragment's minimum and maximum degree wheels. On success it
 * maps the "types" array with Gson into TableColumnDesc entries and stores them on the fragment.
 * It builds a parallel array of their value descriptions, then gives each wheel its own
 * ArrayWheelAdapter over that same array.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class TableColumnTypesCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingSearchFragment owner;

    TableColumnTypesCallback(DatingSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject jsonObj = JSON.parseObject(result);
            Gson g = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");

            JSONArray typeJson = jsonObj.getJSONArray("types");
            // A missing or empty array leaves the earlier descriptions, options and wheel adapters
            // in place.
            if (typeJson != null && typeJson.size() > 0) {
                owner.columnDescs = g.fromJson(typeJson.toJSONString(),
                        new TypeToken<List<TableColumnDesc>>() {}.getType());
                // degreeOptions[i] is the description of columnDescs[i], so a wheel index maps
                // back to the entry at the same position. For example, three types give three
                // options, in the order the server sent them.
                owner.degreeOptions = new String[owner.columnDescs.size()];
                for (int i = 0; i < owner.columnDescs.size(); i++) {
                    owner.degreeOptions[i] = owner.columnDescs.get(i).getValueDesc();
                }
                owner.degreeMinWheel.setViewAdapter(
                        new ArrayWheelAdapter<String>(owner.getActivity(), owner.degreeOptions));
                owner.degreeMaxWheel.setViewAdapter(
                        new ArrayWheelAdapter<String>(owner.getActivity(), owner.degreeOptions));
            }
        }
    }
}
