/*
 * Fills the constellation wheel on the dating-info edit screen from the server's "types" array. It
 * parses the array into TableColumnDesc entries, keeps them on the fragment, and shows their value
 * descriptions in the wheel.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import text.JsonHelper;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.ArrayWheelAdapter;

class TypeWheelCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingInfoEditFragment fragment;

    TypeWheelCallback(DatingInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject response = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray typeArray = response.getJSONArray("types");
            // A missing or empty array, like a failed request, leaves the previous options and
            // wheel adapter in place.
            if ((typeArray != null) && (typeArray.size() > 0)) {
                this.fragment.constellationOptions = ((List) gson.fromJson(typeArray.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                }.getType()));
                // The names are built in the same order as constellationOptions, so wheel position
                // i refers to constellationOptions.get(i). For example, 12 types give a 12-item
                // wheel.
                this.fragment.constellationNames = new String[this.fragment.constellationOptions.size()];
                for (int i = 0; i < this.fragment.constellationOptions.size(); i++) {
                    this.fragment.constellationNames[i] = this.fragment.constellationOptions.get(i).getValueDesc();
                }
                this.fragment.constellationWheel.setViewAdapter(new ArrayWheelAdapter<>(this.fragment.getActivity(), this.fragment.constellationNames));
            }
        }
    }
}
