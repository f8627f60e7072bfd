/*
 * On a successful response, reads the "types" array into the owning DatingInfoEditFragment's
 * bloodTypeOptions, builds bloodTypeNames from each entry's value description, and puts those
 * names on the blood-type wheel as an ArrayWheelAdapter. A failed request or a missing or empty
 * array leaves the options, names and wheel as they were.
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

import java.util.List;

import text.JsonHelper;

class WheelTypesCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingInfoEditFragment owner;

    WheelTypesCallback(DatingInfoEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean jsonResult, String json,
			HttpJsonAsyncOptions options) {
        if (jsonResult) {
            JSONObject jo = JSON.parseObject(json);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray jsonArray = jo.getJSONArray("types");
            if (jsonArray != null
                    && jsonArray.size() > 0) {
                owner.bloodTypeOptions = gson.fromJson(
                        jsonArray.toJSONString(),
                        new TypeToken<List<TableColumnDesc>>() {
                        }.getType());
                // The names array is filled index for index from the options, so wheel position i
                // corresponds to bloodTypeOptions.get(i).
                owner.bloodTypeNames = new String[owner.bloodTypeOptions
                        .size()];
                for (int i = 0; i < owner.bloodTypeOptions.size(); i++)
                    owner.bloodTypeNames[i] = owner.bloodTypeOptions
                            .get(i).getValueDesc();
                // Needs the owner's bloodTypeWheel to exist when the response arrives; the new
                // adapter replaces whatever the wheel showed before.
                owner.bloodTypeWheel
                        .setViewAdapter(new ArrayWheelAdapter<String>(
                                owner.getActivity(),
                                owner.bloodTypeNames));
            }
        }

    }
}
